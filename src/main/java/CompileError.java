/**
 * Unchecked Error carrying a message, with a package-private constructor.
 */
public class CompileError extends Error { 
    CompileError(String msg) { 
        super(msg);
    }
}
