/*
 * Evaluates the command-line arguments as one JavaScript program with Rhino and prints the result
 * to standard error.
 */
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

public class RunScript
{         

    public static void main(String[] args) 
    {
        Context cx = Context.enter();
        try {
            ScriptableObject scope = cx.initStandardObjects();
            
            // Scripts can refer to j, bound to 5.
            Object j = Context.javaToJS(5,scope);
            ScriptableObject.putProperty(scope, "j", j);
            // Collect the arguments into a single string.
            String s = "";
            // Joined without separators, so arguments "1" and "+j" give the script 1+j.
            for (int k = 0; k < args.length; k++) {
                s += args[k];
            }
            Object result = cx.evaluateString(scope, s, "<cmd>", 1, null);
            System.err.println(Context.toString(result));
        }
	finally {
            Context.exit();
        }
    }
}
