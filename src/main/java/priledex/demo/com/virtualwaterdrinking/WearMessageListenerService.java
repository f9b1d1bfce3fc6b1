/*
 * Declares a class with no fields or methods.
 */
package priledex.demo.com.virtualwaterdrinking;

public class WearMessageListenerService {
}
