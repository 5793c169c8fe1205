/*
 * Converts content insets to pixels and sends them to a map delegate as one remote request.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemotePoseSender {
    public static final InsetValues defaultPose = OverscrollPadding.create(3, 0.0F, 0.0F);

    public static final void sendPose(MapContentState content, GoogleMapDelegate map, ContentInsets data) {
        ScreenDensity density = content.density;
        // Left and right depend on the layout direction; top and bottom do not.
        int left = density.toPx(data.leftInset(content.layoutDirection));
        int top = density.toPx(data.topInset());
        int right = density.toPx(data.rightInset(content.layoutDirection));
        int bottom = density.toPx(data.bottomInset());
        map.getClass();

        try {
            if (false) {
                throw (RemoteException) null;
            }
            MapDelegateProxy delegate = map.delegate;
            Parcel parcel = delegate.obtainRequest();
            // The delegate gets the four pixel values in left, top, right, bottom order under
            // request code 39; a RemoteException is reported, not rethrown.
            parcel.writeInt(left);
            parcel.writeInt(top);
            parcel.writeInt(right);
            parcel.writeInt(bottom);
            delegate.sendRequest(39, parcel);
        } catch (RemoteException e) {
            ErrorLog.report(e);
        }
    }
}
