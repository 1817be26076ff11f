/*
 * Declares one generic method that turns a response string into an instance of the requested
 * class.
 */
package qmjx.bingde.com.Interface;

public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}
