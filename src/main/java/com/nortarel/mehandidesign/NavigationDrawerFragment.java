/*
 * Shows a drawer list of six fixed entries and reports the chosen position to its host activity,
 * which must implement NavigationDrawerCallbacks. Every pick goes through selectItem, which
 * records the position. Once setUp has supplied the DrawerLayout and drawer view, selectItem also
 * closes the drawer and, 400 ms later, checks the row and calls onItemSelected. The position is
 * saved across recreation under a fixed key, restored in onCreate and checked again in
 * onCreateView.
 */
package com.nortarel.mehandidesign;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class NavigationDrawerFragment extends Fragment {
	
	/**
	 * Host activity, set in onAttach and cleared in onDetach.
	 */
	private NavigationDrawerCallbacks callbacks;

	/**
	 * Both stay null until setUp is called, and while they are null selectItem only records the
	 * position.
	 */
	private DrawerLayout drawerLayout;
	private View fragmentView;
	
	private ListView drawerList;
	/**
	 * Index into the drawer entries in the order they are added in onCreateView, so 0 is home and
	 * 5 is products.
	 */
	private int selectedPosition = 0;
	
	public interface NavigationDrawerCallbacks {
		void onItemSelected(int position);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
        }

        // If setUp has not run yet, this only stores the position: no drawer closes and no
        // callback fires.
        selectItem(selectedPosition);
	}
	
	public class DrawerItem {
		
		int iconRes = 0;
		int titleRes = 0;
		
		public DrawerItem(int icon, int title) {
			iconRes = icon;
			titleRes = title;
		}
	}
	
	public class DrawerAdapter extends ArrayAdapter<DrawerItem> {
		int layoutResId;
		ArrayList<DrawerItem> items;
		
		public DrawerAdapter(Context context, int layoutResId, ArrayList<DrawerItem> items) {
			super(context, layoutResId, items);
			this.layoutResId = layoutResId;
			this.items = items;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused: a row is inflated and its views cached in a holder tag only when
			// convertView is null; otherwise the cached holder is read back.
			View row = convertView;
			DrawerViewHolder holder = null;
			
			if (row == null) {
				holder = new DrawerViewHolder();
				row = getActivity().getLayoutInflater().inflate(layoutResId, parent, false);
				assert row != null;
				
				holder.icon = (ImageView) row.findViewById(R.id.image_drawer);
				holder.title = (TextView) row.findViewById(R.id.drawer_text);
				
				row.setTag(holder);
			} else {
				holder = (DrawerViewHolder) row.getTag();
			}
			
			DrawerItem drawerItem = items.get(position);
			// Icon and title come from resource ids, so the title text is resolved from resources
			// each time a row is bound.
			holder.icon.setImageResource(items.get(position).iconRes);
			holder.title.setText(getResources().getString(drawerItem.titleRes));
			
			return row;
		}
	}
	
	static class DrawerViewHolder {
		ImageView icon;
		TextView title;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		drawerList = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				selectItem(position);
			}
			
		});
		
		// This order fixes the positions sent to onItemSelected: home 0, sms 1, rate 2, share 3,
		// more 4, products 5.
		ArrayList<DrawerItem> drawerItems = new ArrayList<DrawerItem>();
		drawerItems.add(new DrawerItem(R.drawable.home_icon, R.string.home)); 
		drawerItems.add(new DrawerItem(R.drawable.drawersms, R.string.sms));
		drawerItems.add(new DrawerItem(R.drawable.drawerrateapp, R.string.rate));
		drawerItems.add(new DrawerItem(R.drawable.drawershareapp, R.string.share));
		drawerItems.add(new DrawerItem(R.drawable.drawerourapps, R.string.more));
		drawerItems.add(new DrawerItem(R.drawable.drawerourproducts, R.string.products));
		
		DrawerAdapter adapter = new DrawerAdapter(getActivity(), R.layout.drawer_custom, drawerItems);
		drawerList.setAdapter(adapter);
		// Marks the restored or default position, since onCreate ran before this list existed.
		drawerList.setItemChecked(selectedPosition, true); 
		
		return drawerList;
	}
	
	public void setUp(int fragmentId, DrawerLayout drawerlayout) {
		
		// The drawer view is looked up on the activity, so the fragment's view must already be in
		// the activity layout when the host calls this.
		fragmentView = getActivity().findViewById(fragmentId);
		drawerLayout = drawerlayout;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
            // A host that does not implement the interface fails at attach time rather than on the
            // first pick.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
		
	}

	private void selectItem(final int position) {
        selectedPosition = position;
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentView);
            // The 400 ms delay lets the drawer begin closing before the row is checked and the
            // activity acts on the choice. Both targets are null-checked because the fragment may
            // have detached within the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (drawerList != null) {
                        drawerList.setItemChecked(position, true);
                    }
                    if (callbacks != null) {
                        callbacks.onItemSelected(position);
                    }
                }
            }, 400);
        }
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the reference stops a pending selectItem runnable from calling a detached
		// activity.
		callbacks = null;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Opts into the options-menu callbacks, which here only defer to Fragment.
		setHasOptionsMenu(true);
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreate reselects the same entry after recreation.
		outState.putInt("selected_navigation_drawer_position", selectedPosition);
	}
}
