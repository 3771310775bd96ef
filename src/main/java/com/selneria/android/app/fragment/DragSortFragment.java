/*
 * Builds a two-grid editor from two category lists passed as arguments. newInstance stores them,
 * and onViewCreated splits "all" into the chosen list and the rest. Two adapters share those
 * lists, so a tap in one grid moves an item into the other, while an ItemTouchHelper reorders the
 * chosen grid by dragging. The chosen ids are captured before any edit, and onClick compares
 * against them. The fragment must be a child of IndexFragments, since onClick casts its parent to
 * that type.
 */
package com.selneria.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selneria.android.app.R;
import com.selneria.android.app.entity.UGCCategoryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Edits the home's category tabs (shown by IndexFragments in its content area): a tap moves a
 * category between the chosen ones and the others, a long press drags a chosen one to another
 * place. Done hands the chosen ones, in order, to IndexFragments.doDragSortResult, with whether
 * they changed; close hands back no change.
 */
public class DragSortFragment extends Fragment implements View.OnClickListener {
	private static final int COLUMNS = 4;
	private ArrayList<UGCCategoryItem> selected;
	private final List<UGCCategoryItem> others = new ArrayList<UGCCategoryItem>();
	/**
	 * Ids of the chosen categories on entry, in order, so a reorder alone counts as a change.
	 */
	private final List<String> initialIds = new ArrayList<String>();
	private CategoryAdapter selectedAdapter, otherAdapter;

	/**
	 * Copies both lists into ArrayLists so they can go in as Serializable arguments and the
	 * caller's own lists are not the ones edited here.
	 */
	public static DragSortFragment newInstance(List<UGCCategoryItem> selected, List<UGCCategoryItem> all) {
		Bundle args = new Bundle();
		args.putSerializable("selected", new ArrayList<UGCCategoryItem>(selected));
		args.putSerializable("all", new ArrayList<UGCCategoryItem>(all));
		DragSortFragment fragment = new DragSortFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.drag_sort_fragment, container, false);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onViewCreated(View view, Bundle savedInstanceState) {
		selected = (ArrayList<UGCCategoryItem>) getArguments().getSerializable("selected");
		initialIds.addAll(ids(selected));
		// Keeps all's order and drops chosen ids: all A,B,C,D with chosen C,A leaves others B,D.
		for (UGCCategoryItem item : (List<UGCCategoryItem>) getArguments().getSerializable("all")) {
			if (!initialIds.contains(item.getId())) {
				others.add(item);
			}
		}
		// Each adapter gets its own list and the other's as target, so a tap in either grid moves
		// the item across.
		selectedAdapter = new CategoryAdapter(selected, others);
		otherAdapter = new CategoryAdapter(others, selected);
		RecyclerView selectedList = (RecyclerView) view.findViewById(R.id.selected_list);
		selectedList.setLayoutManager(new GridLayoutManager(getActivity(), COLUMNS));
		selectedList.setAdapter(selectedAdapter);
		RecyclerView otherList = (RecyclerView) view.findViewById(R.id.other_list);
		otherList.setLayoutManager(new GridLayoutManager(getActivity(), COLUMNS));
		otherList.setAdapter(otherAdapter);
		// Dragging is attached to the chosen grid only, in four directions, and swiping is off
		// because the swipe flags are 0.
		new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN
				| ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
			@Override
			public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
				// Each step swaps neighbours, so a long drag ends as a single move;
				// notifyItemMoved animates it without rebinding.
				Collections.swap(selected, from.getAdapterPosition(), to.getAdapterPosition());
				selectedAdapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
				return true;
			}

			@Override
			public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
			}
		}).attachToRecyclerView(selectedList);
		view.findViewById(R.id.drag_sort_done).setOnClickListener(this);
		view.findViewById(R.id.drag_sort_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Close always reports false. Done reports true only if the id sequence differs: A,B to
		// B,A or to A alone is true.
		boolean changed = v.getId() == R.id.drag_sort_done && !ids(selected).equals(initialIds);
		((IndexFragments) getParentFragment()).doDragSortResult(changed, selected);
	}

	private static List<String> ids(List<UGCCategoryItem> items) {
		List<String> ids = new ArrayList<String>();
		for (UGCCategoryItem item : items) {
			ids.add(item.getId());
		}
		return ids;
	}

	/** One list of categories; a tap moves the category to the end of the other list. */
	class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final List<UGCCategoryItem> items, target;

		CategoryAdapter(List<UGCCategoryItem> items, List<UGCCategoryItem> target) {
			this.items = items;
			this.target = target;
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.drag_sort_item, parent,
					false);
			return new RecyclerView.ViewHolder(tv) {
			};
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			((TextView) holder.itemView).setText(items.get(position).getName());
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses getAdapterPosition, which tracks moves made since binding. Tapping B in
					// chosen A,B,C leaves A,C and appends B to others, so both grids refresh.
					target.add(items.remove(holder.getAdapterPosition()));
					selectedAdapter.notifyDataSetChanged();
					otherAdapter.notifyDataSetChanged();
				}
			});
		}
	}
}
