// Stand-in for the service framework's exception: no service takes the call, or the service threw.
package ai.thinkingrobots.trade;

public class TRADEException extends Exception {
	public TRADEException(String message, Throwable cause) {
		super(message, cause);
	}
}
