/*
 * Value object that links a wall id and a corner id with a corner type and an integer position.
 * Both ids must be non-null, because the constructor calls getClass on each of them. equals
 * compares all four fields, and hashCode combines them in declaration order.
 */
package unnamed;

public final class WallCeilingCornerRefEntity
{
  public final String wallId;
  public final String cornerId;
  public final CornerType type;
  public final int position;

  public WallCeilingCornerRefEntity(String wallId, String cornerId, CornerType type, int position)
  {
    wallId.getClass();
    cornerId.getClass();
    this.wallId = wallId;
    this.cornerId = cornerId;
    this.type = type;
    this.position = position;
  }

  @Override
  public final String toString()
  {
    return StringConcat.builder("WallCeilingCornerRefEntity(wallId=", this.wallId, ", cornerId=", this.cornerId, ", type=").append(this.type)
        .append(", position=").append(this.position).append(")").toString();
  }

  @Override
  public final int hashCode()
  {
    // Starts from wallId's hash times 31 and folds in cornerId through hashStep with multiplier
    // 31.
    int wallAndCornerHash = TextHelpers.hashStep(this.wallId.hashCode() * 31, 31, this.cornerId);
    // The type's hash is added and the sum times 31 receives the position, so a null type makes
    // hashCode throw.
    int withTypeHash = (this.type.hashCode() + wallAndCornerHash) * 31;
    return Integer.hashCode(this.position) + withTypeHash;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (this == other)
    {
      return true;
    }
    if (!(other instanceof WallCeilingCornerRefEntity))
    {
      return false;
    }

    WallCeilingCornerRefEntity entity = (WallCeilingCornerRefEntity)other;

    if (!EqualityHelper.areEqual(this.wallId, entity.wallId))
    {
      return false;
    }
    else if (!EqualityHelper.areEqual(this.cornerId, entity.cornerId))
    {
      return false;
    }
    else if (this.type != entity.type)
    {
      return false;
    }
    else
    {
      return this.position == entity.position;
    }
  }
}
