/*
 * When invoked with a CloseableHandle, launches the stored ResolveInfo through
 * CommonUtils.stateHolder, passing the context, the flag boxed as a Boolean, the label and the
 * value wrapped in a DistanceValue, then closes the handle.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ResolveInfo;

public final class ResolveInfoLaunchAction implements Callback1 {
    public final Context context;
    public final ResolveInfo resolveInfo;
    public final boolean flag;
    public final CharSequence label;
    public final long value;

    public ResolveInfoLaunchAction(Context context, ResolveInfo resolveInfo, boolean flag, CharSequence label, long value) {
        this.context = context;
        this.resolveInfo = resolveInfo;
        this.flag = flag;
        this.label = label;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        CloseableHandle $this$use = (CloseableHandle) obj;
        knit com = CommonUtils.stateHolder;
        com.launch(this.context, this.resolveInfo, Boolean.valueOf(this.flag), this.label, new DistanceValue(this.value));
        // close runs only after launch returns, so if launch throws the handle is not closed.
        $this$use.close();
        return nr9.a;
    }
}
