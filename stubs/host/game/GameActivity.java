// Stand-in for the game's own activity (its engine's activity is the host and is not in the tree): blank but for a
// solid placeholder where the game would draw. The SDK's lifecycle hooks run on it as on the game's activity.
package host.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View placeholder = new View(this);
        placeholder.setBackgroundColor(0xFF1B5E20);
        setContentView(placeholder);
    }
}
