// Stand-in for the support library's notification builder: the fields are set directly and a()
// hands them to the platform's Notification.Builder.
package w;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

public final class p_2 {
    public final Context context;
    public final String channelId;
    /** Holds the icon, flags and sound. */
    public final Notification H = new Notification();
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public int k;
    public int z;
    public o_2 style;
    public RemoteViews contentView;

    public p_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Returns the text unchanged in this stub, unlike the support library's notification builder,
     * which cuts any text longer than 5120 characters.
     */
    public static CharSequence b(CharSequence text) {
        return text;
    }

    /** Sets or clears a Notification flag. */
    public void c(int flag, boolean on) {
        H.flags = on ? H.flags | flag : H.flags & ~flag;
    }

    public void e(Uri sound) {
        H.sound = sound;
    }

    public void f(o_2 style) {
        this.style = style;
    }

    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(H.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setContentIntent(g)
                .setPriority(k)
                .setColor(z)
                .setSound(H.sound)
                .setCustomContentView(contentView);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.f));
        }
        Notification notification = builder.build();
        notification.flags |= H.flags;
        return notification;
    }
}
