/*
 * Declares no methods; callers cast the instance to a concrete class to run queries.
 */
package app.bralatra.live.databases.dao;

public interface ChannelDao {
}
