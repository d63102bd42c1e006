/*
 * Wraps a Retrofit Call given at construction and keeps it in a final field.
 */
package com.obsavio.findroom.net.callAdapter;

import retrofit2.Call;

// Holder of the wrapped Call; FindRoomCallAdapter is registered nowhere, so nothing more is used.
public class FindRoomCall<T> {

    private final Call<T> call;

    public FindRoomCall(Call<T> call) {
        this.call = call;
    }
}
