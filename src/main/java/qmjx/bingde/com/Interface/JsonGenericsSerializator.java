package qmjx.bingde.com.Interface;

import com.google.gson.Gson;

/**
 * Parses a response body with Gson into the requested bean class.
 */
public class JsonGenericsSerializator implements IGenericsSerializator {

    private Gson mGson = new Gson();

    @Override
    public <T> T transform(String response, Class<T> classOfT) {
        return mGson.fromJson(response, classOfT);
    }
}
