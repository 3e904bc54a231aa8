/*
 * Lists the app's screens in a grid and opens the one tapped. MivorioActivity.onCreate applies the
 * theme and calls setContentLayout, and only then does this onCreate set up the views, fill the
 * grid and attach the adapter. The adapter turns each relative name from getActivityNames() into a
 * full ComponentName, labels the cell from the manifest, and keeps the component in the cell's
 * holder. A tap sends that component to ActivityNavigator.
 */
package com.mivorio.dev567518.app536713;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen whose grid lists the app's screens from {@link #getActivityNames()}, each under its
 * manifest label; a tap opens it through {@link ActivityNavigator}.
 */
public abstract class MivorioRecyclerActivity
		extends MivorioActivity {

	/** Columns at the reference width; ColumnGridLayoutManager adjusts them to wider screens. */
	private static final int DEFAULT_COLUMN_COUNT = 2;

	/**
	 * Stays null until onCreate has found the grid in dashboard_main.
	 */
	protected RecyclerView recyclerView;

	@Override
	protected void setContentLayout() {
		// MivorioActivity.onCreate calls this after super.onCreate, so this layout is in place
		// before initializeViews and the findViewById calls below run.
		setContentView(R.layout.dashboard_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, because loadAdBanner looks up R.id.contentAdLayout in the
		// content just set.
		initializeViews();

		recyclerView = findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, DEFAULT_COLUMN_COUNT));
		recyclerView.setAdapter(new ActivityAdapter(getActivityNames()));
	}

	final class ActivityAdapter
			extends RecyclerView.Adapter<ActivityAdapter.EntryHolder> {

		private final String[] activityNames;

		ActivityAdapter(String[] activityNames) {
			this.activityNames = activityNames;
		}

		@Override
		public int getItemCount() {
			return activityNames.length;
		}

		@Override
		public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new EntryHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.dashboard_entry, parent, false));
		}

		@Override
		public void onBindViewHolder(EntryHolder holder, int position) {
			// Names are relative to the package, so an entry such as Gallery74396 becomes the
			// package name, a dot, then Gallery74396.
			ComponentName component = new ComponentName(getPackageName(),
					getPackageName() + "." + activityNames[position]);
			CharSequence label;
			try {
				PackageManager packageManager = getPackageManager();
				label = packageManager.getActivityInfo(component, 0).loadLabel(packageManager);
			} catch (PackageManager.NameNotFoundException e) {
				// A name the manifest does not declare shows as its raw relative name instead of
				// failing the bind.
				label = activityNames[position];
			}
			holder.label.setText(label);
			// Holders are recycled, so the component is set again on every bind, and a tap opens
			// the entry now shown.
			holder.component = component;
		}

		final class EntryHolder
				extends RecyclerView.ViewHolder
				implements View.OnClickListener {

			final TextView label;
			ComponentName component;

			EntryHolder(View itemView) {
				super(itemView);
				// The cast requires the root of R.layout.dashboard_entry to be a TextView.
				label = (TextView) itemView;
				itemView.setOnClickListener(this);
			}

			@Override
			public void onClick(View view) {
				ActivityNavigator.start(MivorioRecyclerActivity.this, new Intent().setComponent(component));
			}
		}
	}
}
