/*
 * A long press records the row as the drag position. While that is set, each move over another row
 * takes the item out of the data source, reinserts it at that row and refreshes the adapter, so
 * the row follows the finger. Lifting or cancelling clears the drag and asks the titled view, when
 * there is one, to save. The data source must be the list the adapter shows, and the adapter must
 * be a BaseAdapter.
 */
package com.pribero.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import unnamed.TitledView;

/**
 * A list whose rows a long press picks up and a drag moves to a new place in its data source;
 * the titled view saves the new order when the row is dropped.
 */
public class DynamicListView extends ListView {
	private final TitledView _titledView;
	private ArrayList<?> _dataSource;
	private boolean _isTouching = false;
	private int _dragPosition = INVALID_POSITION;

	public DynamicListView(Context context) {
		this(context, null);
	}

	public DynamicListView(Context context, TitledView titledView) {
		super(context);
		_titledView = titledView;
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				_dragPosition = position;
				// Returning true consumes the long press, so no ordinary item click follows it.
				return true;
			}
		});
	}

	public void setDataSource(ArrayList<?> dataSource) {
		_dataSource = dataSource;
	}

	public boolean isTouching() {
		return _isTouching;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			_isTouching = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// During a drag every move is consumed here, so the list does not scroll.
			if (_dragPosition != INVALID_POSITION) {
				int position = pointToPosition((int) event.getX(), (int) event.getY());
				if (position != INVALID_POSITION && position != _dragPosition && _dataSource != null) {
					@SuppressWarnings("unchecked")
					ArrayList<Object> list = (ArrayList<Object>) _dataSource;
					// Removing and then adding at the target shifts the items in between: dragging
					// from 1 to 3 in [a, b, c, d] gives [a, c, d, b].
					list.add(position, list.remove(_dragPosition));
					// The dragged item now sits at the target, so the next move starts from there.
					_dragPosition = position;
					((BaseAdapter) getAdapter()).notifyDataSetChanged();
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cleared on every release or cancel, whether or not a drag ran.
			_isTouching = false;
			if (_dragPosition != INVALID_POSITION) {
				_dragPosition = INVALID_POSITION;
				if (_titledView != null) {
					_titledView.saveChanges();
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
