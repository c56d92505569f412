/*
 * Byte codes naming the HTTP methods that HttpRequest carries.
 */
package app.http;

public interface HttpMethod2 {
    byte GET = 0;
    byte POST = 1;
    byte PUT = 2;
    byte DELETE = 3;
}
