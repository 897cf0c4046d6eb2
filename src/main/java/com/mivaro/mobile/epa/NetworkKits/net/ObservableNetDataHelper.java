package com.mivaro.mobile.epa.NetworkKits.net;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Keeps a list of NetDataListener observers and pushes data to each of them. Volley errors are
 * ignored through an empty onErrorResponse.
 */
public class ObservableNetDataHelper<T> extends NetDataHelper {

	protected List<NetDataListener<T>> observers = new ArrayList<NetDataListener<T>>();


	@Override
	public void onErrorResponse(VolleyError error) {
		// do nothing
	}

	public void addObserver(NetDataListener<T> observer) {
		Objects.requireNonNull(observer, "observer == null");
		// Duplicates, judged by equals, are not added, so a listener gets one call per notify.
		synchronized (this) {
			if (!observers.contains(observer))
				observers.add(observer);
		}
	}

	public int countObservers() {
		return observers.size();
	}

	public synchronized void deleteObserver(NetDataListener<T> observer) {
		observers.remove(observer);
	}

	public synchronized void deleteObservers() {
		observers.clear();
	}


	@SuppressWarnings({ "unchecked" })
	public void notifyObservers(Object data) {
		int size;
		NetDataListener<T>[] arrays = null;
		// Copies the list under the lock and calls the listeners outside it. A listener can
		// therefore add or remove observers during onUpdate without changing the current round.
		synchronized (this) {
			size = observers.size();
			arrays = new NetDataListener[size];
			observers.toArray(arrays);
		}
		for (int i = 0; i < size; i++) {
			arrays[i].onUpdate((T) data);
		}
	}

}
