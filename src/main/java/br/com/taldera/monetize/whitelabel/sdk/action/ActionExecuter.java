package br.com.taldera.monetize.whitelabel.sdk.action;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

public class ActionExecuter {

	private static boolean locked;
	private static int lockedRetry;

	ActionExecuter() {
	}

	void execute(final Action action) {
		synchronized (ActionExecuter.class) {
			if (locked) {
				Logger.i("execute(Action): locked = " + locked + "; lockedRetry = " + lockedRetry
						+ "; action = " + action.getClass());
				// The retry count is shared and resets only when the lock is taken. Past 10 retries
				// 100 ms apart, the action is dropped without running. Each retry is posted to the
				// main looper, so the running action's post-execute step can release the lock.
				if (lockedRetry++ < 10) {
					new Handler(Looper.getMainLooper()).postDelayed(action, 100);
				}
			} else {
				locked = true;
				lockedRetry = 0;
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected void onPreExecute() {
						// Do nothing
					}

					@Override
					protected Void doInBackground(Void... params) {
						doAction(action);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						finishActivityIfNeeded(action, action.getContext());
						action.setExecuted(true);
						locked = false;
					}
				}.execute();
			}
		}
	}

	void executeNext(Action parent, Action action) {
		doAction(action);
		// The executed flag becomes true only after the parent's post-execute step, so a child
		// started inside the parent's doAction leaves finishing to the parent.
		if (parent.isExecuted()) {
			action.setFinishActivityAfterExecute(action.isFinishActivityAfterExecute()
					|| parent.isFinishActivityAfterExecute());
			finishActivityIfNeeded(action, action.getContext());
		}
	}

	private void doAction(Action action) {
		// Errors are logged and swallowed so the post-execute step still releases the lock.
		try {
			action.doAction();
		} catch (Throwable e) {
			Logger.e(e, "doAction(Action)");
		}
	}

	private void finishActivityIfNeeded(Action action, Context context) {
		try {
			if (action.isFinishActivityAfterExecute() && context instanceof Activity) {
				((Activity) context).finish();
			}
		} catch (Throwable e) {
			Logger.e(e, "finishActivityIdNeeded(Action, Context)");
		}
	}

	public static void cancel() {
		locked = false;
	}
}
