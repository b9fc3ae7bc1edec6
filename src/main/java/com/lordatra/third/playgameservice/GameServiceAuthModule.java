/*
 * Signs the player in to Google Play Games and collects the player id, display name and server
 * auth code as ThirdAuthData. requestAuthToken first checks for an existing sign-in. It shows the
 * interactive sign-in only when that check fails or reports the player as not authenticated, and
 * both paths meet in requestPlayerClient. That step chains two tasks, the current player and then
 * server-side access, and a failure at either step ends in onFailed with -10. The callback is
 * answered asynchronously from task listeners.
 */
package com.lordatra.third.playgameservice;

import android.app.Activity;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lordatra.common.Logger;
import com.lordatra.common.ResUtils;
import com.lordatra.manager.SdkManager;
import com.lordatra.third.ThirdAuthCallback;
import com.lordatra.third.ThirdAuthData;

public class GameServiceAuthModule {

    public void requestAuthToken(final Activity activity, final ThirdAuthCallback callback) {
        GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(activity);
        gamesSignInClient.isAuthenticated().addOnCompleteListener(task -> {
            // A failed check counts as not authenticated, so it leads to the sign-in attempt
            // rather than to an error.
            boolean isAuthenticated =
                    (task.isSuccessful() && task.getResult().isAuthenticated());
            Logger.showLogD("isAuthenticated: " + isAuthenticated);
            if (isAuthenticated) {
                requestPlayerClient(activity, gamesSignInClient, callback);
            } else {
                gamesSignInClient.signIn().addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
                    @Override
                    public void onComplete(Task<AuthenticationResult> task) {
                        Logger.showLogD("requestPlayerClient before:" + task.isSuccessful() + " , " + (task.isSuccessful() && task.getResult().isAuthenticated()));
                        if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                            requestPlayerClient(activity, gamesSignInClient, callback);
                        } else {
                            // A sign-in task that fails, or that succeeds without authentication,
                            // ends here with -10.
                            callback.onFailed(-10, "google play games login fail");
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs only after authentication is confirmed. The player task must succeed before server
     * access is requested, because the player's id and name are read inside the inner listener.
     */
    private void requestPlayerClient(Activity activity, GamesSignInClient gamesSignInClient, final ThirdAuthCallback callback) {
        Logger.showLogD("requestPlayerClient start");
        Task<Player> playerTask = PlayGames.getPlayersClient(activity).getCurrentPlayer();
        playerTask.addOnCompleteListener(task -> {
            Logger.showLogD("getCurrentPlayer().addOnCompleteListener(playerTask), playerTask.isSuccessful(): " + playerTask.isSuccessful());
            if (playerTask.isSuccessful()) {
                Player player = playerTask.getResult();
                // The client id comes from the google_project_id string resource, resolved through
                // the SDK's current activity.
                String clientId = ResUtils.getString(SdkManager.getInstance().getActivity(), "google_project_id");
                Logger.showLogD("gamesSignInClient.requestServerSideAccess clientId: " + clientId);
                // false leaves forceRefreshToken off; the task's result is the server auth code
                // that is stored as the token below.
                Task<String> requestTask = gamesSignInClient.requestServerSideAccess(clientId, false);

                requestTask.addOnCompleteListener(task2 -> {
                    Logger.showLogD("requestTask.addOnCompleteListener(task), task.isSuccessful(): " + requestTask.isSuccessful());
                    if (requestTask.isSuccessful()) {
                        String authCode = requestTask.getResult();
                        Logger.showLogD("google play games , playerId: " + player.getPlayerId() + " ， playerName: " + player.getDisplayName());
                        ThirdAuthData thirdAuthData = new ThirdAuthData();
                        thirdAuthData.setOpenID(player.getPlayerId());
                        thirdAuthData.setToken(authCode);
                        thirdAuthData.setDisplayName(player.getDisplayName());
                        callback.onSuccess(thirdAuthData);
                    } else {
                        callback.onFailed(-10, "google play games service unvalibale");
                    }
                });


            } else {
                callback.onFailed(-10, "google play games service unvalibale");
            }
        });
    }
}
