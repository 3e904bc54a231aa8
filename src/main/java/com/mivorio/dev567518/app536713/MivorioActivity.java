package com.mivorio.dev567518.app536713;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: the theme from {@link #getThemeResId()}, the content from
 * {@link #setContentLayout()}, and in {@link #initializeViews()} the title, Up for detail screens
 * and the banner ad.
 */
public abstract class MivorioActivity
		extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(getThemeResId());
		super.onCreate(savedInstanceState);
		setContentLayout();
	}

	/**
	 * Sets the title and Up, and loads the banner where ads are enabled; each screen calls it
	 * once its content is set.
	 */
	protected void initializeViews() {
		setTitle(getActivityTitle());
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// Up goes to the parent activity that the manifest names.
			actionBar.setDisplayHomeAsUpEnabled(isDetailActivity());
		}
		if (isAdEnabled()) {
			loadAdBanner();
		}
	}

	/**
	 * Detail screens get the unpinned detail style; every other screen the app theme. Public, as
	 * the framework's hidden method of the same name that it overrides, which gives the theme set.
	 */
	public int getThemeResId() {
		return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected String getActivityTitle() {
		return getString(R.string.app_name);
	}

	/**
	 * The kind of screen; the screens that differ say so.
	 */
	protected String getActivityType() {
		return "Screen";
	}

	/**
	 * The screen's name; the screens that have one of their own say so.
	 */
	protected String getScreenName() {
		return getClass().getSimpleName();
	}

	protected boolean isBannerEnabled() {
		return true;
	}

	protected boolean isAdEnabled() {
		return false;
	}

	public void loadAdBanner() {
		if (isBannerEnabled()) {
			AdBanner.load(this, findViewById(R.id.contentAdLayout));
		}
	}

	/**
	 * The app's screens, relative to the package.
	 */
	public String[] getActivityNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected abstract void setContentLayout();

	/**
	 * Tells whether ads show for an ad provider; "none" means no ads.
	 */
	public static class SettingsChecker {

		public boolean isEnabled(Context context, String adProvider) {
			return !"none".equals(adProvider);
		}
	}
}
