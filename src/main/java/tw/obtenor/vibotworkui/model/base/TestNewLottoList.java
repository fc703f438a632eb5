/*
 * Declares no fields or methods, so its instances carry no data.
 */
package tw.obtenor.vibotworkui.model.base;

public class TestNewLottoList {
}
