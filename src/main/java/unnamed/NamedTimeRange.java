/*
 * Value type with name, start and end fields. builder() returns AutoValue_NamedTimeRange.Builder,
 * which supplies the concrete class.
 */
package unnamed;

/** A time range with a name. */
public abstract class NamedTimeRange {
  public abstract String getName();

  /**
   * Start and end are plain longs; this class enforces no unit and no order between them.
   */
  public abstract long getStartTime();

  public abstract long getEndTime();

  public abstract static class Builder {
    public abstract Builder setName(String name);

    public abstract Builder setStartTime(long startTime);

    public abstract Builder setEndTime(long endTime);

    public abstract NamedTimeRange build();
  }

  public static Builder builder() {
    return new AutoValue_NamedTimeRange.Builder();
  }
}
