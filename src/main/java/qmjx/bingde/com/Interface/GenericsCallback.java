package qmjx.bingde.com.Interface;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Used as an anonymous subclass with a concrete type, e.g. new GenericsCallback&lt;Login&gt;(...){},
 * which is where the bean class for parsing is read from. Subclasses implement onError and
 * onResponse.
 */
public abstract class GenericsCallback<T> extends Callback<T> {

    private IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        @SuppressWarnings("unchecked")
        Class<T> entityClass = (Class<T>) type;
        return mGenericsSerializator.transform(string, entityClass);
    }
}
