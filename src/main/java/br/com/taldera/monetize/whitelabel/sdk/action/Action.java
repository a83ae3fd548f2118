/*
 * Base for units of work that can be wired to a click or posted as a Runnable; onClick and run
 * both call execute, which hands the action to ActionExecuter. The executer runs doAction on a
 * background thread, then finishes the hosting Activity if the finish flag is set and marks the
 * action executed. executeNext chains a follow-up action on the calling thread and merges the
 * finish flags. The helpers start activities from the stored context, and showToast posts to the
 * main looper because doAction runs off the main thread.
 */
package br.com.taldera.monetize.whitelabel.sdk.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

public abstract class Action implements View.OnClickListener, Runnable {

	/**
	 * Used to start activities and show toasts, and finished by the executer when it is an
	 * Activity and the finish flag is set.
	 */
	private final Context context;
	private ActionExecuter actionExecuter;
	private boolean executed;
	private Bundle extras;
	private boolean finishActivityAfterExecute;

	protected Action(Context context) {
		this.context = context;
		// Each action has its own executer, but the executer's lock is static, so across all
		// actions only one runs through execute at a time.
		actionExecuter = new ActionExecuter();
	}

	protected Context getContext() {
		return context;
	}

	/** The action's work; run on a background thread when started through execute(). */
	protected abstract void doAction();

	public void execute() {
		actionExecuter.execute(this);
	}

	/**
	 * The executer runs the child's doAction synchronously first; this action's flag then becomes
	 * the OR of both, e.g. parent false and child true gives true, so the parent's post-execute
	 * step finishes the Activity.
	 */
	protected void executeNext(Action action) {
		actionExecuter.executeNext(this, action);
		setFinishActivityAfterExecute(finishActivityAfterExecute
				|| (action != null && action.finishActivityAfterExecute));
	}

	protected void startActivity(Class<? extends Activity> clazz) {
		context.startActivity(new Intent(context, clazz));
	}

	protected void startActivity(Class<? extends Activity> clazz,
			Bundle bundle) {
		Intent it = new Intent(context, clazz);
		it.putExtras(bundle);
		context.startActivity(it);
	}

	protected void startActivity(Intent it) {
		context.startActivity(it);
	}

	@Override
	public void onClick(View v) {
		execute();
	}

	@Override
	public void run() {
		execute();
	}

	protected Bundle getExtras() {
		// Created lazily so subclasses never get null; setExtras(null) restores this lazy path.
		if (extras == null) {
			extras = new Bundle();
		}
		return extras;
	}

	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	public void setFinishActivityAfterExecute(boolean finishActivityAfterExecute) {
		this.finishActivityAfterExecute = finishActivityAfterExecute;
	}

	public boolean isFinishActivityAfterExecute() {
		return finishActivityAfterExecute;
	}

	protected void showToast(String message) {
		showToast(message, Toast.LENGTH_LONG);
	}

	protected void showToast(final String message, final int toastLength) {
		// doAction runs on an AsyncTask worker thread with no looper, so the toast is built and
		// shown on the main thread instead.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getContext(), message, toastLength).show();
			}
		});
	}

	/**
	 * Set by the executer only after the post-execute step; executeNext checks it to finish the
	 * Activity right away when the parent has already completed.
	 */
	void setExecuted(boolean executed) {
		this.executed = executed;
	}

	boolean isExecuted() {
		return executed;
	}
}
