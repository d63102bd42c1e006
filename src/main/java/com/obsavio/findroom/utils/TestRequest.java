/*
 * Simulates a paged network load on its own thread. run sleeps 500 ms, picks a result for mPage
 * and posts the callback to the main looper, so RequestCallBack methods run on the UI thread. The
 * two flags are static, so their state carries across instances and each request changes what
 * later ones return.
 */
package com.obsavio.findroom.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟从网络请求数据
 *
 */
public class TestRequest extends Thread {

    private static final int PAGE_SIZE = 6;

    private static boolean mFirstError = true;

    private static boolean mFirstPageNoMore = false;

    private int mPage;

    private RequestCallBack mCallBack;

    private Handler mHandler;

    public TestRequest(int page, RequestCallBack callBack) {
        this.mPage = page;
        this.mCallBack = callBack;
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            //ignore
        }

        // Page 2 fails once; the next page 2 request succeeds with 6 items, until a page 1 request
        // sets mFirstError back to true.
        if (mPage == 2 && mFirstError) {
            mFirstError = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallBack.fail(new RuntimeException("fail"));
                }
            });
        } else {
            final int dataSize;
            if (mPage == 1) {
                // Page 1 alternates because the flag flips on every page 1 request: the first call
                // returns 6 items (flag false), the next returns 1, then 6 again.
                dataSize = mFirstPageNoMore ? PAGE_SIZE - 5 : PAGE_SIZE;
                mFirstPageNoMore = !mFirstPageNoMore;

                if (!mFirstError) {
                    mFirstError = true;
                }
            } else if (mPage == 4) {
                // Page 4 returns 1 item, fewer than PAGE_SIZE; any other page returns the full 6.
                dataSize = PAGE_SIZE - 5;
            } else {
                dataSize = PAGE_SIZE;
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallBack.success(generateData(dataSize));
                }
            });
        }
    }

    private List<MultipleItem> generateData(int size) {
        List<MultipleItem> data = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Even indexes get ONE and odd indexes get TWO, so six items have types 1,2,1,2,1,2.
            data.add(new MultipleItem(i % 2 == 0 ? MultipleItem.ONE : MultipleItem.TWO, "item " + i));
        }
        return data;
    }
}
