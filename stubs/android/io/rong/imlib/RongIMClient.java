// Stand-in for the RongCloud IM SDK (a chat server): connect succeeds locally for a non-empty token.
package io.rong.imlib;

public class RongIMClient {

    /** No server: a non-empty token connects at once (the token stands for the user id). */
    public static void connect(String token, ConnectCallback callback) {
        // This stub calls back before returning and never calls onError. The SDK calls back
        // asynchronously once its server answers.
        if (token == null || token.isEmpty()) {
            callback.onTokenIncorrect();
            return;
        }
        callback.onSuccess(token);
    }

    /**
     * This stub has no constants, unlike the SDK's ErrorCode, which lists its error codes.
     */
    public enum ErrorCode {
    }

    public abstract static class ConnectCallback {

        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {

        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class GetNotificationQuietHoursCallback {

        public abstract void onSuccess(String startTime, int spanMinutes);

        public abstract void onError(ErrorCode errorCode);
    }
}
