// A stand-in for xUtils 2's ViewUtils, written from the app's calls (CityActivity).
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    /** Fills each field of the activity's class marked @ViewInject(id) with findViewById(id). */
    public static void inject(Activity activity) {
        // Only @ViewInject fields; the library also handles other annotations, such as @OnClick.
        for (Field field : activity.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject != null) {
                field.setAccessible(true);
                try {
                    field.set(activity, activity.findViewById(inject.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
