/*
 * Empty model with no fields; its instances carry no data.
 */
package app.bralatra.live.models;

public class User {
}
