/*
 * Lets Retrofit send and receive String bodies as plain text: requests become text/plain bodies,
 * and responses are read whole into a String. Any other type gets null, which makes Retrofit try
 * the next registered factory, so registration order decides which factory handles String.
 */
package helper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class StringConverterFactory extends Converter.Factory {
        private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain");

        @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
                                           Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            if (String.class.equals(type)) {
                return new Converter<String, RequestBody>() {
                    @Override public RequestBody convert(String value) throws IOException {
                        // TEXT_PLAIN has no charset, so OkHttp encodes the string as UTF-8 and
                        // adds charset=utf-8 to the type.
                        return RequestBody.create(TEXT_PLAIN, value);
                    }
                };
            }
            return null;
        }

        @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                  Annotation[] annotations, Retrofit retrofit) {
            if (String.class.equals(type)) {
                return new Converter<ResponseBody, String>() {
                    @Override public String convert(ResponseBody value) throws IOException {
                        // Reads the whole body into memory and closes it.
                        return value.string();
                    }
                };
            }
            return null;
        }
    }
