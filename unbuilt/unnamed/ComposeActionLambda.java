/*
 * Holds the arguments for one of two composable calls and replays them when invoked with a
 * composer. The first constructor sets kind 0 and stores a String that later goes to
 * ActionButtons.button; the second sets kind 1 and stores an ActionText for ActionChips.chip.
 * invoke casts content back according to kind, so the stored type must match the kind.
 */
package unnamed;

// Two composable lambdas in one class; kind selects which one runs.
public final class ComposeActionLambda implements SuspendBlock
{
  public final byte kind;
  public final boolean enabled;
  public final Object content;
  public final long token;
  public final int changedFlags;

  public ComposeActionLambda(int changedFlags, long token, String contentDescription, boolean enabled)
  {
    this.kind = 0;
    this.enabled = enabled;
    this.content = contentDescription;
    this.token = token;
    this.changedFlags = changedFlags;
  }
  public ComposeActionLambda(ActionText actionText, boolean enabled, long color, int changedFlags) {
    this.kind = 1;
    this.content = actionText;
    this.enabled = enabled;
    this.token = color;
    this.changedFlags = changedFlags;
  }
  @Override
  public final Object invoke(Object composer, Object anyOther)
  {
    byte kind = this.kind;
    UnitResult unitValue = UnitResult.INSTANCE;
    int changedFlags = this.changedFlags;
    Object contentDescription = this.content;
    switch (kind)
    {
      case 0:
      {
        // The second argument must be a non-null Integer, or the cast or getClass call throws; its
        // value is not read.
        String content = (String)contentDescription;
        UiComposer receiver = (UiComposer)composer;
        ((Integer)anyOther).getClass();

        // Bit 0 is forced on before the flags pass through updateChangedFlags, so changedFlags 4
        // goes in as 5.
        int adjustedFlags = StateFactory.updateChangedFlags(changedFlags | 1);
        ActionButtons.button(enabled, content, token, receiver, adjustedFlags);
        return unitValue;
      }

      // Any kind other than 0 lands here, and only the second constructor produces such a kind.
      default:
      {
        ActionText content = (ActionText)contentDescription;
        UiComposer receiver = (UiComposer)composer;
        ((Integer)anyOther).getClass();

        int adjustedFlags = StateFactory.updateChangedFlags(changedFlags | 1);

        ActionChips.chip(content, enabled, token, receiver, adjustedFlags);

        return unitValue;
      }
    }
  }
}
