package com.taldera.monetize.whitelabel.uilibrary.animation;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Faz a abstração das chamadas às animações.
 * 
 */
public class ViewAnimation
{
	/**
	 * Duration in milliseconds used by the overloads without a duration argument.
	 */
	public final static int DEFAULT_DURATION = 400;

	/**
	 * Seta a visibilidade de uma view para gone e seta a animação para a mesma.
	 * 
	 * @param view
	 */
	public static void slideToRight(final View view)
	{
		// The distance comes from the current width, so a view not yet laid out (width 0) does not
		// move; with width 300 the slide goes from 0 to 300 px.
		TranslateAnimation slide = new TranslateAnimation(0, view.getWidth(), 0, 0);

		slide.setDuration(DEFAULT_DURATION);
		// Fill-after keeps the view at its end offset once the animation finishes.
		slide.setFillAfter(true);
		view.startAnimation(slide);
		// Visibility changes right after the animation starts, so the GONE state does not wait for
		// the slide to end.
		view.setVisibility(View.GONE);
	}
	
	/**
	 * Seta a visibilidade de uma view para visible e seta a animação para a mesma.
	 * 
	 * @param view
	 */
	public static void slideFromRight(final View view, final int durationAnimation)
	{
		// The slide starts one full width to the right and ends at the view's own position.
		TranslateAnimation slide = new TranslateAnimation(view.getWidth(), 0, 0, 0);
		view.setVisibility(View.VISIBLE);
		slide.setDuration(durationAnimation);
		slide.setFillAfter(true);
		view.startAnimation(slide);
		// The view is raised above its siblings after the animation starts.
		view.bringToFront();
	}
	
	/**
	 * Seta a visibilidade de uma view para gone e seta a animação para a mesma.
	 * 
	 * @param view
	 */
	public static void slideToRight(final View view, final int durationAnimation)
	{
		TranslateAnimation slide = new TranslateAnimation(0, view.getWidth(), 0, 0);

		slide.setDuration(durationAnimation);
		slide.setFillAfter(true);
		view.startAnimation(slide);
		view.setVisibility(View.GONE);
	}

	/**
	 * Seta a visibilidade de uma view para visible e seta a animação para a mesma.
	 * 
	 * @param view
	 */
	public static void slideFromRight(final View view)
	{
		TranslateAnimation slide = new TranslateAnimation(view.getWidth(), 0, 0, 0);
		view.setVisibility(View.VISIBLE);
		slide.setDuration(DEFAULT_DURATION);
		slide.setFillAfter(true);
		view.startAnimation(slide);
		view.bringToFront();
	}

	/**
	 * Seta a visibilidade de uma view para gone e seta a animação para a mesma.
	 * 
	 * @param view
	 */
	public static void slideToLeft(final View view)
	{
		// A negative width moves the view left; with width 300 it goes from 0 to -300 px.
		TranslateAnimation slide = new TranslateAnimation(0, -view.getWidth(), 0, 0);

		slide.setDuration(DEFAULT_DURATION);
		slide.setFillAfter(true);
		view.startAnimation(slide);
		view.setVisibility(View.GONE);
	}

	/**
	 * Seta a visibilidade de uma view para visible e seta a animação para a mesma.
	 * 
	 * @param view
	 */
	public static void slideFromLeft(final View view)
	{
		// The slide starts one full width to the left, e.g. -300 px for a 300 px view.
		TranslateAnimation slide = new TranslateAnimation(-view.getWidth(), 0, 0, 0);
		view.setVisibility(View.VISIBLE);
		slide.setDuration(DEFAULT_DURATION);
		slide.setFillAfter(true);
		view.startAnimation(slide);
		view.bringToFront();
	}
	
	/**
	 * Seta a visibilidade de uma view para gone e seta a animação para a mesma.
	 * 
	 * @param view
	 */
	public static void slideToLeft(final View view, final int durationAnimation)
	{
		TranslateAnimation slide = new TranslateAnimation(0, -view.getWidth(), 0, 0);

		slide.setDuration(durationAnimation);
		slide.setFillAfter(true);
		view.startAnimation(slide);
		view.setVisibility(View.GONE);
	}

	/**
	 * Seta a visibilidade de uma view para visible e seta a animação para a mesma.
	 * 
	 * @param view
	 */
	public static void slideFromLeft(final View view, final int durationAnimation)
	{
		TranslateAnimation slide = new TranslateAnimation(-view.getWidth(), 0, 0, 0);
		view.setVisibility(View.VISIBLE);
		slide.setDuration(durationAnimation);
		slide.setFillAfter(true);
		view.startAnimation(slide);
		view.bringToFront();
	}

	/**
	 * Seta a visibilidade de uma view para gone e seta a animação para a mesma.
	 * 
	 * @param view
	 */
	public static void slideToBottom(final View view)
	{
		// The offset equals the current height, so a view with height 0 does not move.
		TranslateAnimation slideToBottom = new TranslateAnimation(0, 0, 0, view.getHeight());

		slideToBottom.setDuration(DEFAULT_DURATION);
		slideToBottom.setFillAfter(true);
		view.startAnimation(slideToBottom);
		view.setVisibility(View.GONE);
	}
	
	/**
	 * Seta a visibilidade de uma view para gone e seta a animação para a mesma.
	 * 
	 * @param view
	 */
	public static void slideToBottom(final View view, final int durationAnimation)
	{
		TranslateAnimation slideToBottom = new TranslateAnimation(0, 0, 0, view.getHeight());

		slideToBottom.setDuration(durationAnimation);
		slideToBottom.setFillAfter(true);
		view.startAnimation(slideToBottom);
		view.setVisibility(View.GONE);
	}

	/**
	 * Seta a visibilidade de uma view para visible e seta a animação para a mesma.
	 * 
	 * @param view
	 */
	public static void slideFromBottom(final View view)
	{
		TranslateAnimation slideFromBottom = new TranslateAnimation(0, 0, view.getHeight(), 0);

		view.setVisibility(View.VISIBLE);
		slideFromBottom.setDuration(DEFAULT_DURATION);
		slideFromBottom.setFillAfter(true);
		// Unlike the horizontal variants, the view is raised before the animation starts.
		view.bringToFront();
		view.startAnimation(slideFromBottom);
	}
	
	public static void slideFromBottom(final View view, final int durationAnimation)
	{
		TranslateAnimation slideFromBottom = new TranslateAnimation(0, 0, view.getHeight(), 0);

		view.setVisibility(View.VISIBLE);
		slideFromBottom.setDuration(durationAnimation);
		slideFromBottom.setFillAfter(true);
		view.bringToFront();
		view.startAnimation(slideFromBottom);
	}

	/**
	 * Seta a visibilidade de uma view para gone e seta a animação para a mesma.
	 * 
	 * @param view
	 */
	public static void slideToTop(final View view)
	{
		// A negative height moves the view up by its full height.
		TranslateAnimation slideToTop = new TranslateAnimation(0, 0, 0, -view.getHeight());

		slideToTop.setDuration(DEFAULT_DURATION);
		slideToTop.setFillAfter(true);
		view.startAnimation(slideToTop);
		view.setVisibility(View.GONE);
	}

	/**
	 * Seta a visibilidade de uma view para visible e seta a animação para a mesma.
	 * 
	 * @param view
	 */
	public static void slideFromTop(final View view)
	{
		TranslateAnimation slideFromTop = new TranslateAnimation(0, 0, -view.getHeight(), 0);

		view.setVisibility(View.VISIBLE);
		slideFromTop.setDuration(DEFAULT_DURATION);
		slideFromTop.setFillAfter(true);
		view.startAnimation(slideFromTop);
		view.bringToFront();
	}

	/**
	 * Faz o aparecimento de uma view com a duração 
	 * de 400ms e interpolator do tipo decelerate.
	 * 
	 * @param view {@link View} que será usada na animação. 
	 */
	public static void fadeIn(final View view)
	{
		// No fill-after here; the view shows its normal alpha once the fade ends.
		final AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);

		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(DEFAULT_DURATION);
		view.startAnimation(anim);
		// Visibility is set right after the fade starts, not when it ends.
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Faz o desaparecimento de uma view com a duração de 400ms 
	 * e interpolator do tipo accelerate. 
	 * 
	 * @param view {@link View} que será usada na animação.
	 */
	public static void fadeOut(final View view)
	{
		final AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);

		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(DEFAULT_DURATION);
		view.startAnimation(anim);
		// The view becomes GONE right after the fade starts.
		view.setVisibility(View.GONE);
	}
	
	/**
	 * Faz o aparecimento de uma view com a duração 
	 * informada e interpolator do tipo decelerate.
	 * 
	 * @param view {@link View} que será usada na animação. 
	 */
	public static void fadeIn(final View view, final int durationAnimation)
	{
		final AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);

		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(durationAnimation);
		view.startAnimation(anim);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Faz o desaparecimento de uma view com a duração informada 
	 * e interpolator do tipo accelerate. 
	 * 
	 * @param view {@link View} que será usada na animação.
	 */
	public static void fadeOut(final View view, final int durationAnimation)
	{
		final AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);

		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(durationAnimation);
		view.startAnimation(anim);
		view.setVisibility(View.GONE);
	}
	
	/**
	 * Altera a visibilidade de uma view para VISIBLE.
	 * 
	 * @param activity
	 * @param parent
	 * @param id
	 */
	public static final void visible(final FragmentActivity activity, final View parent, final int id)
	{
		final View view;

		// Nothing happens when no view is found or when both activity and parent are null.
		if ((view = find(activity, parent, id)) != null)
			view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Altera a visibilidade de uma view para VISIBLE.
	 * 
	 * @param parent
	 * @param id
	 */
	public static final void visible(final View parent, final int id)
	{
		final View view;

		if ((view = find(null, parent, id)) != null)
			view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Altera a visibilidade de uma view para VISIBLE.
	 * 
	 * @param activity
	 * @param id
	 */
	public static final void visible(final FragmentActivity activity, final int id)
	{
		// With a null parent the lookup uses the activity.
		visible(activity, null, id);
	}
	
	/**
	 * Altera a visibilidade de uma view para GONE.
	 * 
	 * @param activity
	 * @param parent
	 * @param id
	 */
	public static final void gone(final FragmentActivity activity, final View parent, final int id)
	{
		final View view;

		if ((view = find(activity, parent, id)) != null)
			view.setVisibility(View.GONE);
	}
	
	/**
	 * Altera a visibilidade de uma view para GONE.
	 * 
	 * @param parent
	 * @param id
	 */
	public static final void gone(final View parent, final int id)
	{
		final View view;

		if ((view = find(null, parent, id)) != null)
			view.setVisibility(View.GONE);
	}
	
	/**
	 * Altera a visibilidade de uma view para GONE.
	 * 
	 * @param activity
	 * @param id
	 */
	public static final void gone(final FragmentActivity activity, final int id)
	{
		gone(activity, null, id);
	}
	
	/**
	 * Busca uma view pelo seu id, primeiro no parent e depois na activity.
	 * 
	 * @param activity
	 * @param parent
	 * @param id
	 * 
	 * @return {@link View}
	 */
	public static final View find(final FragmentActivity activity, final View parent, final int id)
	{
		// Returns null when both activity and parent are null.
		View view = null;
		
		// The activity is searched only when parent is null; a miss inside parent returns null
		// without trying the activity.
		if (parent != null)
			view = parent.findViewById(id);
		else if (activity != null)
			view = activity.findViewById(id);
		
		return view;
	}
	
	/**
	 * Busca uma view pelo seu id dentro do parent.
	 * 
	 * @param parent
	 * @param id
	 * 
	 * @return {@link View}
	 */
	public static final View find(final View parent, final int id)
	{
		// With no activity, a null parent always yields null.
		return find(null, parent, id);
	}
}
