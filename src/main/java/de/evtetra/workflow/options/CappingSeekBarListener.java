/*
 * Maps a seek bar's positions to notification capping options on the location opt-out screen.
 * While the user drags, onProgressChanged updates the label and remembers the chosen option. Only
 * when the drag ends does onStopTrackingTouch store that option's minutes in the activity's
 * settings. The remembered option is state shared between the two callbacks, so a save uses the
 * last user-driven position.
 */
package de.evtetra.workflow.options;

import android.widget.SeekBar;

import com.solidmedia.R;

class CappingSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	/**
	 * Null until the user first moves the bar. After that it keeps the last chosen option across
	 * drags, so a later touch without movement saves that option again.
	 */
	private CappingOption selectedCapping;

	final LocationAwarenessOptOutActivity activity;

	CappingSeekBarListener(LocationAwarenessOptOutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// With no user-driven change yet, releasing the bar saves nothing and the stored capping
		// time stays unchanged.
		if (selectedCapping != null)
		{
			// Each case writes the minutes of the selected option itself; for example, CAPPING_7
			// stores 120.
			switch (selectedCapping)
			{
				case CAPPING_1:
					activity.settings.setUserNotificationCappingTime(CappingOption.CAPPING_1.getMinutes());
					break;
				case CAPPING_2:
					activity.settings.setUserNotificationCappingTime(CappingOption.CAPPING_2.getMinutes());
					break;
				case CAPPING_3:
					activity.settings.setUserNotificationCappingTime(CappingOption.CAPPING_3.getMinutes());
					break;
				case CAPPING_4:
					activity.settings.setUserNotificationCappingTime(CappingOption.CAPPING_4.getMinutes());
					break;
				case CAPPING_5:
					activity.settings.setUserNotificationCappingTime(CappingOption.CAPPING_5.getMinutes());
					break;
				case CAPPING_6:
					activity.settings.setUserNotificationCappingTime(CappingOption.CAPPING_6.getMinutes());
					break;
				case CAPPING_7:
					activity.settings.setUserNotificationCappingTime(CappingOption.CAPPING_7.getMinutes());
					break;
				case CAPPING_8:
					activity.settings.setUserNotificationCappingTime(CappingOption.CAPPING_8.getMinutes());
					break;
				case CAPPING_9:
					activity.settings.setUserNotificationCappingTime(CappingOption.CAPPING_9.getMinutes());
					break;
				case CAPPING_10:
					activity.settings.setUserNotificationCappingTime(CappingOption.CAPPING_10.getMinutes());
					break;
				case CAPPING_11:
					activity.settings.setUserNotificationCappingTime(CappingOption.CAPPING_11.getMinutes());
					break;
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Progress changes made from code (fromUser false) neither relabel nor change the
		// selection, so setting the bar's starting position does not count as a choice.
		if (fromUser)
		{
			// Positions 0 to 10 map in order to CAPPING_1 to CAPPING_11; any other progress leaves
			// the label and selection as they were. For example, position 6 shows the hours text
			// with 2 and selects 120 minutes.
			switch (progress)
			{
				// Position 0 uses its own one-minute string instead of the minutes format.
				case 0:
					activity.notificationCappingTextView.setText(R.string.notification_capping_text_one_minute);
					selectedCapping = CappingOption.CAPPING_1;
					break;
				case 1:
					activity.notificationCappingTextView.setText(String.format(activity.getString(R.string.notification_capping_text_minutes), "5"));
					selectedCapping = CappingOption.CAPPING_2;
					break;
				case 2:
					activity.notificationCappingTextView.setText(String.format(activity.getString(R.string.notification_capping_text_minutes), "10"));
					selectedCapping = CappingOption.CAPPING_3;
					break;
				case 3:
					activity.notificationCappingTextView.setText(String.format(activity.getString(R.string.notification_capping_text_minutes), "15"));
					selectedCapping = CappingOption.CAPPING_4;
					break;
				case 4:
					activity.notificationCappingTextView.setText(String.format(activity.getString(R.string.notification_capping_text_minutes), "30"));
					selectedCapping = CappingOption.CAPPING_5;
					break;
				case 5:
					activity.notificationCappingTextView.setText(String.format(activity.getString(R.string.notification_capping_text_minutes), "60"));
					selectedCapping = CappingOption.CAPPING_6;
					break;
				// From here the number passed is in hours: 2, 4, 8, 12 and 24 hours match 120,
				// 240, 480, 720 and 1440 minutes.
				case 6:
					activity.notificationCappingTextView.setText(String.format(activity.getString(R.string.notification_capping_text_hours), "2"));
					selectedCapping = CappingOption.CAPPING_7;
					break;
				case 7:
					activity.notificationCappingTextView.setText(String.format(activity.getString(R.string.notification_capping_text_hours), "4"));
					selectedCapping = CappingOption.CAPPING_8;
					break;
				case 8:
					activity.notificationCappingTextView.setText(String.format(activity.getString(R.string.notification_capping_text_hours), "8"));
					selectedCapping = CappingOption.CAPPING_9;
					break;
				case 9:
					activity.notificationCappingTextView.setText(String.format(activity.getString(R.string.notification_capping_text_hours), "12"));
					selectedCapping = CappingOption.CAPPING_10;
					break;
				case 10:
					activity.notificationCappingTextView.setText(String.format(activity.getString(R.string.notification_capping_text_hours), "24"));
					selectedCapping = CappingOption.CAPPING_11;
					break;
			}
		}
	}
}
