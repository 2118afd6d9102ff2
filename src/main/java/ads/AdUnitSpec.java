package ads;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnit;

/**
 * Describes one ad unit by its ID; subclasses may build a concrete ContentAdUnit.
 */
public abstract class AdUnitSpec<T extends ContentAdUnit> {
    private final String adUnitId;

    public AdUnitSpec(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * ad unit에 해당하는 {@link ContentAdUnit}을 생성한다.
     * 따로 재정의 하지 않으면 {@code null}을 반환한다.
     *
     * @return 해당 spec에 해당하는 {@link ContentAdUnit}
     */
    public T createStaticAdUnit(IAdExecutionContext context) {
        // Default yields no static unit; callers must handle null.
        return null;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
