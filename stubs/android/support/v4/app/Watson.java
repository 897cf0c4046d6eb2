package android.support.v4.app;

import android.view.View;
import android.view.Window;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.List;

/**
 * Stand-in for ActionBarSherlock's bridge between its options menu and the fragments of a
 * FragmentActivity, for the support library in use (whose FragmentActivity keeps its fragments
 * behind getSupportFragmentManager()): the activity's menu callbacks run first, then those of each
 * shown fragment that has a visible menu and listens for them.
 */
public abstract class Watson extends FragmentActivity implements ActionBarSherlock.OnCreatePanelMenuListener,
        ActionBarSherlock.OnPreparePanelListener, ActionBarSherlock.OnMenuItemSelectedListener {

    public interface OnCreateOptionsMenuListener {
        void onCreateOptionsMenu(Menu menu, MenuInflater inflater);
    }

    public interface OnPrepareOptionsMenuListener {
        void onPrepareOptionsMenu(Menu menu);
    }

    public interface OnOptionsItemSelectedListener {
        boolean onOptionsItemSelected(MenuItem item);
    }

    public abstract boolean onCreateOptionsMenu(Menu menu);

    public abstract boolean onPrepareOptionsMenu(Menu menu);

    public abstract boolean onOptionsItemSelected(MenuItem item);

    public abstract MenuInflater getSupportMenuInflater();

    private List<Fragment> menuFragments() {
        List<Fragment> shown = new java.util.ArrayList<Fragment>();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && !fragment.isHidden() && fragment.hasOptionsMenu() && fragment.isMenuVisible()) {
                shown.add(fragment);
            }
        }
        return shown;
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        if (featureId != Window.FEATURE_OPTIONS_PANEL) {
            return false;
        }
        boolean show = onCreateOptionsMenu(menu);
        MenuInflater inflater = getSupportMenuInflater();
        for (Fragment fragment : menuFragments()) {
            if (fragment instanceof OnCreateOptionsMenuListener) {
                ((OnCreateOptionsMenuListener) fragment).onCreateOptionsMenu(menu, inflater);
                show = true;
            }
        }
        return show;
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if (featureId != Window.FEATURE_OPTIONS_PANEL) {
            return false;
        }
        boolean show = onPrepareOptionsMenu(menu);
        for (Fragment fragment : menuFragments()) {
            if (fragment instanceof OnPrepareOptionsMenuListener) {
                ((OnPrepareOptionsMenuListener) fragment).onPrepareOptionsMenu(menu);
                show = true;
            }
        }
        return show && menu.hasVisibleItems();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (featureId != Window.FEATURE_OPTIONS_PANEL) {
            return false;
        }
        if (onOptionsItemSelected(item)) {
            return true;
        }
        for (Fragment fragment : menuFragments()) {
            if (fragment instanceof OnOptionsItemSelectedListener
                    && ((OnOptionsItemSelectedListener) fragment).onOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }
}
