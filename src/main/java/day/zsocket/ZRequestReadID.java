/*
 * Plain public holder that pairs a numeric type with a direction string.
 */
package day.zsocket;

public class ZRequestReadID {
    public int    type;
    public String direction;
}
