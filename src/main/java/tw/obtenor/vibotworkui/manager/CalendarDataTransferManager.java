/*
 * Passes a calendar day tap on to one receiver. setContainer stores the latest receiver on the
 * shared instance, and clickDate forwards the position and the first day of the month to it, doing
 * nothing while none is registered.
 */
package tw.obtenor.vibotworkui.manager;

/**
 * Hands a tapped calendar day to the screen that shows the calendar.
 */
public class CalendarDataTransferManager {
    private static CalendarDataTransferManager instance = new CalendarDataTransferManager();

    public static CalendarDataTransferManager getInstance() {
        return instance;
    }

    public interface IClient {
        void clickDate(int position, int firstDayOfMonth);
    }

    private IClient container;

    public void setContainer(IClient container) {
        this.container = container;
    }

    public void clickDate(int position, int firstDayOfMonth) {
        if (container != null) container.clickDate(position, firstDayOfMonth);
    }
}
