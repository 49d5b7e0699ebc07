/*
 * A reply body that carries only a status string.
 */
package app.bralatra.live.models;

public class Resp {
    public String status;
}
