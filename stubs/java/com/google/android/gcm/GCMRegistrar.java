// Stand-in for the GCM client library's registrar. The registration id is made here and kept in
// the app's preferences; register hands it to the app's GCM service in a REGISTRATION intent.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public final class GCMRegistrar
{
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	public static void checkDevice(Context context)
	{
		Log.i("GCMRegistrar", "checkDevice: GCM stand-in available");
	}

	/** Throws when the app declares no service for GCM's REGISTRATION intent. */
	public static void checkManifest(Context context)
	{
		Log.i("GCMRegistrar", "checkManifest: service " + service(context).getClassName());
	}

	public static String getRegistrationId(Context context)
	{
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE).getString("regId", "");
	}

	public static void register(Context context, String... senderIds)
	{
		String regId = senderIds[0] + ":" + UUID.randomUUID();
		context.getSharedPreferences("gcm", Context.MODE_PRIVATE).edit().putString("regId", regId).commit();
		Log.i("GCMRegistrar", "register: new id " + regId);
		context.startService(new Intent(REGISTRATION).setComponent(service(context)).putExtra("registration_id", regId));
	}

	private static ComponentName service(Context context)
	{
		Intent intent = new Intent(REGISTRATION).setPackage(context.getPackageName());
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
		if (services.isEmpty())
		{
			throw new IllegalStateException("No service for " + REGISTRATION + " in the manifest");
		}
		return new ComponentName(context.getPackageName(), services.get(0).serviceInfo.name);
	}
}
