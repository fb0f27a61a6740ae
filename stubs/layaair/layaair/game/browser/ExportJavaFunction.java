/*
 * Stand-in for the LayaAir game engine's Java bridge: CallBackToJS hands an exported Java method's value back to
 * the engine's script. Here no script runs: each call is kept in calls and printed.
 */
package layaair.game.browser;

import java.util.ArrayList;
import java.util.List;

public class ExportJavaFunction
{
	/** Every value handed back to script, oldest first: {target, method name, value}. */
	public static final List<Object[]> calls = new ArrayList<>();

	public static void CallBackToJS(Object target, String methodName, Object value)
	{
		calls.add(new Object[]{target, methodName, value});
		System.out.println("CallBackToJS " + methodName + " -> " + value);
	}
}
