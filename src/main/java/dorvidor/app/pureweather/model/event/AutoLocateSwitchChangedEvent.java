/*
 * Posted on EventBus when the auto-locate switch flips, carrying its new state.
 */
package dorvidor.app.pureweather.model.event;

/**
 * 自动定位开关改变
 */
public class AutoLocateSwitchChangedEvent {

    public final boolean enable;

    public AutoLocateSwitchChangedEvent(boolean enable) {
        this.enable = enable;
    }
}
