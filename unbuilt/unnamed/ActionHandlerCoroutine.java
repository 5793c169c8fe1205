/*
 * Coroutine body that hands one UI event to the matching callback or platform action. The variant
 * byte is fixed by whichever constructor ran, and it decides how the shared Object fields are
 * cast. create copies every handler into a fresh instance and stores the incoming event. invoke
 * calls create and then runs invokeSuspend at once with Unit. invokeSuspend tests the event
 * against each known kind in turn and runs the first one that matches.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alreno.arplan.R;

// Variant 0 dispatches ActionEvent values, variant 1 dispatches HandlerEvent values.
public final class ActionHandlerCoroutine extends SuspendLambda implements Function2 {
   /**
    * Event being handled. create sets it on the new instance and only invokeSuspend reads it, so
    * an instance made by a constructor alone holds null.
    */
   public Object event;
   public final byte variant;
   /**
    * The dual-named fields hold a different type per variant. Here it is a Context or a
    * two-argument handler; below, an Activity or a one-argument handler, and an EditorViewModel or
    * a one-argument handler. otherHandler is a Function0 for variant 0 and a Function1 for variant
    * 1.
    */
   public final Object contextOrPairHandler;
   public final Function1 firstHandler;
   public final Function1 secondHandler;
   public final Function1 thirdHandler;
   public final Function0 simpleHandler;
   public final Function otherHandler;
   public final Object activityOrFifthHandler;
   public final Object viewModelOrSixthHandler;

   /**
    * Variant 0 constructor: context, activity and view model fill the dual-purpose fields;
    * activity may be null, and then ActivityRequestEvent does nothing.
    */
   public ActionHandlerCoroutine(EditorViewModel viewModel, Continuation completion, Function0 onSimpleEvent, Function0 onOtherEvent, Function1 onFirstEvent, Function1 onSecondEvent, Function1 onThirdEvent, Activity activity, Context context) {
      super(2, completion);
      this.variant = 0;
      this.contextOrPairHandler = context;
      this.firstHandler = onFirstEvent;
      this.secondHandler = onSecondEvent;
      this.thirdHandler = onThirdEvent;
      this.simpleHandler = onSimpleEvent;
      this.otherHandler = onOtherEvent;
      this.activityOrFifthHandler = activity;
      this.viewModelOrSixthHandler = viewModel;
   }

   /**
    * Variant 1 constructor: every slot holds a callback, with the fourth, fifth and sixth going
    * into otherHandler, activityOrFifthHandler and viewModelOrSixthHandler.
    */
   public ActionHandlerCoroutine(Function2 pairHandler, Function1 onFirstEvent, Function1 onSecondEvent, Function1 onThirdEvent, Function1 onFourthEvent, Function1 onFifthEvent, Function1 onSixthEvent, Function0 onSimpleEvent, Continuation completion) {
      super(2, completion);
      this.variant = 1;
      this.contextOrPairHandler = pairHandler;
      this.firstHandler = onFirstEvent;
      this.secondHandler = onSecondEvent;
      this.thirdHandler = onThirdEvent;
      this.otherHandler = onFourthEvent;
      this.activityOrFifthHandler = onFifthEvent;
      this.viewModelOrSixthHandler = onSixthEvent;
      this.simpleHandler = onSimpleEvent;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      byte variant = this.variant;
      Object viewModelOrSixthHandler = this.viewModelOrSixthHandler;
      Object activityOrFifthHandler = this.activityOrFifthHandler;
      Function otherHandler = this.otherHandler;
      Object contextOrPairHandler = this.contextOrPairHandler;
      // Each cast must match the variant the fields were stored under. Any non-zero variant takes
      // the default branch, and only the second constructor produces one.
      switch (variant) {
         case 0: {
            Context context = (Context) contextOrPairHandler;
            Function0 onOtherEvent = (Function0) otherHandler;
            Activity activity = (Activity) activityOrFifthHandler;
            // Arguments are reordered into the variant 0 constructor's parameter order, so the
            // copy keeps each handler in the same field.
            ActionHandlerCoroutine coroutine = new ActionHandlerCoroutine((EditorViewModel) viewModelOrSixthHandler, completion, this.simpleHandler, onOtherEvent, firstHandler, secondHandler, thirdHandler, activity, context);
            coroutine.event = value;
            return coroutine;
         }
         default: {
            Function2 pairHandler = (Function2) contextOrPairHandler;
            Function1 onFourthEvent = (Function1) otherHandler;
            Function1 onFifthEvent = (Function1) activityOrFifthHandler;
            Function1 onSixthEvent = (Function1) viewModelOrSixthHandler;
            Function0 simpleHandler = this.simpleHandler;
            ActionHandlerCoroutine coroutine = new ActionHandlerCoroutine(pairHandler, firstHandler, secondHandler, thirdHandler, onFourthEvent, onFifthEvent, onSixthEvent, simpleHandler, completion);
            coroutine.event = value;
            return coroutine;
         }
      }
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      byte variant = this.variant;
      Unit unit = Unit.INSTANCE;
      switch (variant) {
         case 0: {
            ((ActionHandlerCoroutine) create((ActionEvent) value, (Continuation) completion)).invokeSuspend(unit);
            return unit;
         }
         default: {
            ((ActionHandlerCoroutine) create((HandlerEvent) value, (Continuation) completion)).invokeSuspend(unit);
            return unit;
         }
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      byte variant = this.variant;
      Unit unit = Unit.INSTANCE;
      Function0 simpleHandler = this.simpleHandler;
      Object viewModelOrSixthHandler = this.viewModelOrSixthHandler;
      Object activityOrFifthHandler = this.activityOrFifthHandler;
      Function otherHandler = this.otherHandler;
      Function1 thirdHandler = this.thirdHandler;
      Function1 secondHandler = this.secondHandler;
      Function1 firstHandler = this.firstHandler;
      Object contextOrPairHandler = this.contextOrPairHandler;
      switch (variant) {
         case 0: {
            Context context = (Context) contextOrPairHandler;
            ActionEvent event = (ActionEvent) this.event;
            ResultChecks.throwOnFailure(result);
            // Branches are tested in order and at most one runs. Kinds with a payload are matched
            // with instanceof, and payload-free singletons by equality with their INSTANCE.
            if (event instanceof RateAppEvent) {
               String packageName = context.getPackageName();
               // The app's own package name is appended to the store details prefix, so the page
               // opened is the one for this app.
               String marketUri = "market://details?id=".concat(packageName);
               // A failure to start the view intent is recorded to Crashlytics and swallowed, so
               // the coroutine still returns Unit.
               try {
                  AppUtilsKt.startActivitySafely(context, new Intent("android.intent.action.VIEW", Uri.parse(marketUri)), null);
               } catch (Throwable e) {
                  FirebaseCrashlytics.getInstance().recordException(e);
               }
            } else if (event instanceof SendFeedbackEvent) {
               // SENDTO with bare mailto: data targets email apps. Recipient and subject go in as
               // extras, and the subject is formatted with the app name string.
               Intent intent = new Intent("android.intent.action.SENDTO");
               intent.setData(Uri.parse("mailto:"));
               intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@app.example"});
               intent.putExtra("android.intent.extra.SUBJECT",
                       context.getString(R.string.feedback_email_subject, context.getString(R.string.app_name)));
               AppUtilsKt.startActivitySafely(context, intent, null);
            } else if (event instanceof OpenForumEvent) {
               try {
                  AppUtilsKt.startActivitySafely(context, new Intent("android.intent.action.VIEW", Uri.parse("https://forum.example/index.php?showuser=1000000")), null);
               } catch (Throwable e) {
                  FirebaseCrashlytics.getInstance().recordException(e);
               }
            } else if (event instanceof OpenTermsEvent) {
               try {
                  AppUtilsKt.startActivitySafely(context, new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/about/play-terms/index.html")), null);
               } catch (Throwable e) {
                  FirebaseCrashlytics.getInstance().recordException(e);
               }
            } else if (event instanceof ManageSubscriptionEvent) {
               // The subscriptions page is opened for this app's package name, built by the same
               // kind of append as the rating URI.
               String subscriptionsUri = CodegenHelpers.concat("https://play.google.com/store/account/subscriptions?package=", context.getPackageName());
               try {
                  AppUtilsKt.startActivitySafely(context, new Intent("android.intent.action.VIEW", Uri.parse(subscriptionsUri)), null);
               } catch (Throwable e) {
                  FirebaseCrashlytics.getInstance().recordException(e);
               }
            } else if (event instanceof FirstCallbackEvent) {
               // Callback events forward only their payload; the event object itself is not passed
               // on.
               firstHandler.invoke(((FirstCallbackEvent) event).payload);
            } else if (event instanceof SecondCallbackEvent) {
               secondHandler.invoke(((SecondCallbackEvent) event).payload);
            } else if (Intrinsics.areEqual(event, OpenArulerEvent.INSTANCE)) {
               // If the other app is installed, its launch intent is used. Otherwise
               // getLaunchIntentForPackage returns null and its store page is opened instead.
               Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.alreno.aruler");
               if (launchIntent != null) {
                  AppUtilsKt.startActivitySafely(context, launchIntent, null);
               } else {
                  try {
                     AppUtilsKt.startActivitySafely(context, new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.alreno.aruler")), null);
                  } catch (Throwable e) {
                     FirebaseCrashlytics.getInstance().recordException(e);
                  }
               }
            } else if (event instanceof ThirdCallbackEvent) {
               thirdHandler.invoke(((ThirdCallbackEvent) event).payload);
            } else if (Intrinsics.areEqual(event, SimpleCallbackEvent.INSTANCE)) {
               simpleHandler.invoke();
            } else if (Intrinsics.areEqual(event, OtherCallbackEvent.INSTANCE)) {
               ((Function0) otherHandler).invoke();
            } else if (Intrinsics.areEqual(event, ActivityRequestEvent.INSTANCE)) {
               Activity activity = (Activity) activityOrFifthHandler;
               // With a null activity this event is ignored. Otherwise an ActionCoroutine carrying
               // the view model and activity is launched in the view model's scope as a separate
               // job.
               if (activity != null) {
                  EditorViewModel viewModel = (EditorViewModel) viewModelOrSixthHandler;
                  CoroutineBuilders.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new ActionCoroutine(viewModel, activity, null, (byte) 2), 3);
               }
            } else {
               // An unknown event kind is reported through DebugLog.noWhenBranchMatched, and the
               // body then returns null instead of Unit.
               DebugLog.noWhenBranchMatched();
               unit = null;
            }
            return unit;
         }
         default: {
            // Variant 1 branches only call handlers; no platform action happens here.
            HandlerEvent event = (HandlerEvent) this.event;
            ResultChecks.throwOnFailure(result);
            if (event instanceof PairHandlerEvent) {
               Function2 pairHandler = (Function2) contextOrPairHandler;
               PairHandlerEvent pairEvent = (PairHandlerEvent) event;
               // The pair event is the only kind that passes two values, so it needs the Function2
               // kept in the context-or-pair slot.
               pairHandler.invoke(pairEvent.first, pairEvent.second);
            } else if (event instanceof FirstHandlerEvent) {
               firstHandler.invoke(((FirstHandlerEvent) event).payload);
            } else if (event instanceof SecondHandlerEvent) {
               secondHandler.invoke(((SecondHandlerEvent) event).payload);
            } else if (event instanceof ThirdHandlerEvent) {
               thirdHandler.invoke(((ThirdHandlerEvent) event).payload);
            } else if (event instanceof FourthHandlerEvent) {
               ((Function1) otherHandler).invoke(((FourthHandlerEvent) event).payload);
            } else if (event instanceof FifthHandlerEvent) {
               ((Function1) activityOrFifthHandler).invoke(((FifthHandlerEvent) event).payload);
            } else if (event instanceof SixthHandlerEvent) {
               ((Function1) viewModelOrSixthHandler).invoke(((SixthHandlerEvent) event).payload);
            } else if (event instanceof NoArgHandlerEvent) {
               simpleHandler.invoke();
            } else {
               // As in variant 0, an unmatched event returns null.
               DebugLog.noWhenBranchMatched();
               unit = null;
            }
            return unit;
         }
      }
   }
}
