// Stand-in for the game's own activity (its engine's activity is the host and is not in the tree): blank but for a
// solid placeholder where the game would draw. Like the game's activity, it hands each of its lifecycle calls to the
// SDK's DeepLinkLifecycleHelper, which is also its Lifecycle; the Application's hooks run on it as on any activity.
package host.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qualerix.RealNameActivity;

import app.account.net.MessageActivity;
import app.cache.store.DeepLinkLifecycleHelper;

public class GameActivity extends Activity implements LifecycleOwner {
    private final DeepLinkLifecycleHelper helper = new DeepLinkLifecycleHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper.onActivityCreated(savedInstanceState, this);
        View placeholder = new View(this);
        placeholder.setBackgroundColor(0xFF1B5E20);
        setContentView(placeholder);
    }

    @Override
    public Lifecycle getLifecycle() {
        return helper.getLifecycle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        helper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        helper.onResume(this);
    }

    @Override
    protected void onPause() {
        helper.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        helper.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        helper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        helper.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        helper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        helper.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        helper.onUserLeaveHint();
    }

    /** The name that the real-name screen registered last. */
    public String registeredName;

    /** Opens the real-name registration screen; the registered name comes back to the game. */
    public void openRealName() {
        MessageActivity.messageSink = name -> registeredName = name;
        startActivity(new Intent(this, RealNameActivity.class));
    }
}
