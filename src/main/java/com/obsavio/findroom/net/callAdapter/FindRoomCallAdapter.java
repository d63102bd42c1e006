/*
 * Wraps each Retrofit Call in a FindRoomCall, and reports the response type it was built with so
 * Retrofit knows which body type to convert.
 */
package com.obsavio.findroom.net.callAdapter;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

public class FindRoomCallAdapter<R> implements CallAdapter<R, FindRoomCall<R>> {

    private final Type responseType;

    public FindRoomCallAdapter(Type type) {
        responseType = type;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public FindRoomCall<R> adapt(Call<R> call) {
        return new FindRoomCall<>(call);
    }
}
