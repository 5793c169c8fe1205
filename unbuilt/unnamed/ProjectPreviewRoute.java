/*
 * Navigation route value holding one project id, with a companion object and serialization
 * support. The int constructor serves deserialization and rejects input whose bit 0 is clear. The
 * other constructor takes the id directly. equals, hashCode and toString depend on projectId only.
 */
package unnamed;

@SerializableRoute
public final class ProjectPreviewRoute
{
  public static final ProjectPreviewRouteCompanion Companion = new ProjectPreviewRouteCompanion();

  public final String projectId;

  // Deserialization constructor; bit 0 of seenFields marks projectId as present.
  public ProjectPreviewRoute(int seenFields, String projectId)
  {
    if (1 != (seenFields & 1))
    {
      SerializationErrors.missingField(seenFields, 1, ProjectPreviewRouteSerializer.INSTANCE.descriptor());
      // If missingField returns, throw null still stops construction with a NullPointerException.
      throw null;
    }
    this.projectId = projectId;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (this == other)
    {
      return true;
    }
    if (!(other instanceof ProjectPreviewRoute))
    {
      return false;
    }

    ProjectPreviewRoute route = (ProjectPreviewRoute)other;

    if (!EqualityHelper.areEqual(projectId, route.projectId))
    {
      return false;
    }

    return true;
  }

  @Override
  public final int hashCode()
  {
    // A null projectId makes this throw, though equals tolerates it through areEqual.
    return projectId.hashCode();
  }

  @Override
  public final String toString()
  {
    return StringConcat.of("ProjectPreviewRoute(projectId=", projectId, ")");
  }

  public ProjectPreviewRoute(String projectId)
  {
    this.projectId = projectId;
  }
}
