/*
 * Posts and cancels two persistent, silent notifications: one points the user to battery saver
 * settings, the other to location settings. Each show method builds its notification and applies
 * color and priority only on API levels that support them. On Oreo and later it creates the
 * channel before posting, then posts under a fixed ID. The matching cancel method removes it by
 * that same ID, so each ID constant must stay paired with its show and cancel methods.
 */
package com.evvivel.enzo.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.evvivel.enzo.ColorRes2
import com.evvivel.enzo.DrawableIds
import com.evvivel.enzo.MipmapResources
import com.evvivel.enzo.StringResources

object NotificationHelper
{

	// Each channel ID is paired with a notification ID. Posting again with the same notification
	// ID replaces the notification already shown instead of adding another.
	private const val BATTERY_SAVER_CHANNEL_ID = "channel_044"
	private const val BATTERY_SAVER_NOTIFY_ID = 23456789

	private const val LOCATION_OFF_CHANNEL_ID = "channel_033"
	private const val LOCATION_OFF_NOTIFY_ID = 34567891

	private fun setNotificationColor(context: Context, mBuilder: NotificationCompat.Builder) {
		// getColor with a theme argument exists only from Marshmallow on, hence the version check.
		if (SdkVersions.isMarshmallowOrLater()) {
			mBuilder.setColor(context.resources.getColor(ColorRes2.cerulean, context.theme))
		}
	}

	private fun applyNotificationPriority(mBuilder: NotificationCompat.Builder) {
		if (SdkVersions.isNougatOrLater()) mBuilder.setPriority(NotificationManager.IMPORTANCE_HIGH)
	}

	@RequiresApi(Build.VERSION_CODES.O)
	fun createChannel(context: Context, id: String) {
		val name = context.getString(StringResources.app_name)
		// The channel's sound and badge are set here because on Oreo and later these settings
		// belong to the channel. Creating a channel whose ID already exists does not change its
		// importance or sound, so later edits here need a new ID to take effect on existing
		// installs.
		val channel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT)
		channel.setSound(null, null)
		channel.setShowBadge(false)

		val notificationManager =
			context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		notificationManager.createNotificationChannel(channel)
	}
	/**
	 * Cancels the battery saver notification
	 * @param context is the context
	 */
	fun cancelBatterySaverNotification(context: Context) {
		val notificationManager =
			context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		notificationManager.cancel(BATTERY_SAVER_NOTIFY_ID)
	}

	/**
	 * Cancels the location error notification
	 * @param context is the context
	 */
	fun cancelLocationNotification(context: Context) {
		val notificationManager =
			context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		notificationManager.cancel(LOCATION_OFF_NOTIFY_ID)
	}

	/**
	 * Shows the battery saver notification
	 * @param context is the context
	 */
	fun showBatterySaverNotification(context: Context) {
		val dialogIntent = Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS)
		// Both show methods use request code 0, but their intents differ by action, so the system
		// keeps two distinct PendingIntents rather than reusing one.
		val turnOnInSettingsPIntent = PendingIntent.getActivity(context, 0, dialogIntent, PendingIntent.FLAG_IMMUTABLE)
		val mBuilder = NotificationCompat
			.Builder(context, BATTERY_SAVER_CHANNEL_ID)
			.addAction(
				MipmapResources.ic_launcher, context.getString(StringResources.btn_battery_saver),
				turnOnInSettingsPIntent
			)
			.setSound(null)
			.setVibrate(longArrayOf(0L))
			.setContentText(context.getString(StringResources.text_battery_notification))
			.setContentTitle(context.getString(StringResources.title_battery_notification))
			.setOngoing(true)
			.setSmallIcon(DrawableIds.ic_status_notification)
			.apply { setNotificationColor(context, this) }
			.apply { applyNotificationPriority(this) }


		// The channel is created before notify because on Oreo and later a notification posted to
		// a channel that does not exist is not shown.
		if (SdkVersions.isOreoOrLater()){
			mBuilder.setChannelId(BATTERY_SAVER_CHANNEL_ID)
			createChannel(context,BATTERY_SAVER_CHANNEL_ID)
		}

		// Set the Notification ID and post the local notification
		val notificationManager = NotificationManagerCompat.from(context)
		// As an ongoing notification it stays up until cancelBatterySaverNotification removes it
		// by this same ID.
		notificationManager.notify(BATTERY_SAVER_NOTIFY_ID, mBuilder.build())
	}


	/**
	 * Shows the turned off location notification
	 * @param context is the context
	 */
	fun showLocationOffNotification(context: Context) {
		val dialogIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
		val turnOnInSettingsPIntent = PendingIntent.getActivity(context, 0, dialogIntent, PendingIntent.FLAG_IMMUTABLE)
		val mBuilder = NotificationCompat
			.Builder(context, LOCATION_OFF_CHANNEL_ID)
			.addAction(
				MipmapResources.ic_launcher, context.getString(StringResources.btn_turn_on_in_settings),
				turnOnInSettingsPIntent
			)
			.setSound(null)
			.setVibrate(longArrayOf(0L))
			.setContentText(context.getString(StringResources.text_persistent_location_off_notification_message))
			.setContentTitle(context.getString(StringResources.text_persistent_location_off_notification_title))
			.setOngoing(true)
			.setSmallIcon(DrawableIds.ic_status_notification)
			.apply { setNotificationColor(context, this) }
			.apply { applyNotificationPriority(this) }

		if (SdkVersions.isOreoOrLater()){
			mBuilder.setChannelId(LOCATION_OFF_CHANNEL_ID)
			createChannel(context,LOCATION_OFF_CHANNEL_ID)
		}

		// Set the Notification ID and post the local notification
		val notificationManager = NotificationManagerCompat.from(context)
		// As an ongoing notification it stays up until cancelLocationNotification removes it by
		// this same ID.
		notificationManager.notify(LOCATION_OFF_NOTIFY_ID, mBuilder.build())
	}

}
