/*
 * Maps a duration in milliseconds to a bucket label, on either a fine scale up to 50 seconds or a
 * coarse one up to 240 seconds. Both public methods hand an enum class to one generic search. It
 * scans the constants in declaration order and returns the first whose half-open range holds the
 * value.
 */
package analytics;

public class DurationBuckets {
  /**
   * Buckets are contiguous: each upper bound equals the next lower bound, and the first and last
   * stretch to the long limits, so negative durations land in the first bucket.
   */
  private enum ShortDurationRange implements DurationRange {
    RANGE_BELOW_500_MS(Long.MIN_VALUE, 500, "<500ms"),
    RANGE_500_TO_1000MS(500, 1000, "500-1000ms"),
    RANGE_1_TO_2S(1000, 2000, "1-2s"),
    RANGE_2_TO_3S(2000, 3000, "2-3s"),
    RANGE_3_TO_4S(3000, 4000, "3-4s"),
    RANGE_4_TO_5S(4000, 5000, "4-5s"),
    RANGE_5_TO_6S(5000, 6000, "5-6s"),
    RANGE_6_TO_8S(6000, 8000, "6-8s"),
    RANGE_8_TO_10S(8000, 10000, "8-10s"),
    RANGE_10_TO_20S(10000, 20000, "10-20s"),
    RANGE_20_TO_30S(20000, 30000, "20-30s"),
    RANGE_30_TO_50S(30000, 50000, "30-50s"),
    RANGE_ABOVE_50S(50000, Long.MAX_VALUE, ">50s");

    private final long lowerBound;
    private final long upperBound;
    private final String label;

    ShortDurationRange(long lowerBound, long upperBound, String label) {
      this.lowerBound = lowerBound;
      this.upperBound = upperBound;
      this.label = label;
    }

    @Override
    public long getUpperBound() {
      return upperBound;
    }

    @Override
    public long getLowerBound() {
      return lowerBound;
    }

    @Override
    public String getLabel() {
      return label;
    }
  }

  private enum LongDurationRange implements DurationRange {
    RANGE_BELOW_30S(Long.MIN_VALUE, 30000, "<30s"),
    RANGE_30_TO_60S(30000, 60000, "30-60s"),
    RANGE_60_TO_90S(60000, 90000, "60-90s"),
    RANGE_90_TO_120S(90000, 120000, "90-120s"),
    RANGE_120_TO_150S(120000, 150000, "120-150s"),
    RANGE_150_TO_180S(150000, 180000, "150-180s"),
    RANGE_180_TO_210S(180000, 210000, "180-210s"),
    RANGE_210_TO_240S(210000, 240000, "210-240s"),
    RANGE_ABOVE_240S(240000, Long.MAX_VALUE, ">240s");

    private final long lowerBound;
    private final long upperBound;
    private final String label;

    LongDurationRange(long lowerBound, long upperBound, String label) {
      this.lowerBound = lowerBound;
      this.upperBound = upperBound;
      this.label = label;
    }

    @Override
    public long getUpperBound() {
      return upperBound;
    }

    @Override
    public long getLowerBound() {
      return lowerBound;
    }

    @Override
    public String getLabel() {
      return label;
    }
  }

  private interface DurationRange {
    long getUpperBound();

    long getLowerBound();

    String getLabel();
  }

  public static String shortDurationLabel(long durationMs) {
    return findRangeLabel(durationMs, ShortDurationRange.class);
  }

  public static String longDurationLabel(long durationMs) {
    return findRangeLabel(durationMs, LongDurationRange.class);
  }

  /**
   * The bound E extends Enum and DurationRange lets getEnumConstants return the constants in order
   * while exposing their bounds, so one loop serves both scales.
   */
  private static <E extends Enum<E> & DurationRange> String findRangeLabel(long durationMs, Class<E> rangeClass) {
    E[] ranges = rangeClass.getEnumConstants();
    for (E range : ranges) {
      // Lower bound inclusive, upper exclusive: 1000 gives 1-2s rather than 500-1000ms, and 1500
      // also gives 1-2s.
      if (durationMs >= range.getLowerBound() && durationMs < range.getUpperBound()) {
        return range.getLabel();
      }
    }
    // Reached only when no range matches, which for these tables means durationMs equals
    // Long.MAX_VALUE, since that top bound is excluded.
    return "";
  }
}
