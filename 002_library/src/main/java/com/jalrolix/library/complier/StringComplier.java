/*
 * Compiles a Java source string and returns the loaded class, through one lazily created shared
 * instance. compile takes a static lock and wraps the source as a single compilation unit. It then
 * runs the system compiler with the wrapped standard file manager and joins any diagnostics into
 * one error message. On success it loads the class through a fresh ByteArrayClassLoader, and every
 * failure surfaces as ComplierException.
 */
package com.jalrolix.library.complier;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.ToolProvider;

public class StringComplier implements IRuntimeComplier {

    /**
     * Static lock makes compile calls run one at a time, because the compiler and file manager are
     * shared.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    private JavaCompiler compiler;
    private MemoryJavaFileManager fileManager;
    private boolean isDebug = false;

    public static synchronized StringComplier getComplier() {
        if (instance == null) {
            instance = new StringComplier();
        }
        return instance;
    }
    private static StringComplier instance = null;

    private StringComplier() {
        super();
        // getSystemJavaCompiler returns null on a runtime without a bundled compiler, so building
        // the instance needs a JDK.
        compiler = ToolProvider.getSystemJavaCompiler();
        fileManager = new MemoryJavaFileManager(compiler.getStandardFileManager(null, null, null));
    }

    @Override
    public Class compile(String className, String source) throws ComplierException {

        ReentrantLock lockObj = lock;
        try {
            // Taking the lock before the try means an interrupted wait becomes a ComplierException
            // without reaching the unlock in finally, which only runs once the lock is held.
            lockObj.lockInterruptibly();
        } catch (InterruptedException ex) {
            throw new ComplierException(ex, ComplierException.ERROR_UNKNOW);
        }
        try {
            // The trimmed name is used both for the source unit and for loadClass, so spaces
            // around the argument do not break the lookup.
            className = className.trim();
            JavaSourceFromString sourceObject = new JavaSourceFromString(className, source);
            Iterable<? extends JavaFileObject> compilationUnits = Arrays.asList(sourceObject);

            Iterable<String> options = null;
            // Debug mode adds -verbose so the compiler prints its progress; otherwise no options
            // are passed.
            if (isDebug) {
                options = Arrays.asList("-verbose");
            } else {
                options = Arrays.asList();
            }
            // call returns false when compilation reports errors. A new collector for each compile
            // keeps the report to this compile's own diagnostics.
            DiagnosticCollector<JavaFileObject> diagnostic = new DiagnosticCollector<JavaFileObject>();
            boolean result = compiler.getTask(null, fileManager, diagnostic, options, null, compilationUnits).call();
            if (!result) {
                String errorString = "";
                List<Diagnostic<? extends JavaFileObject>> errors = diagnostic.getDiagnostics();
                for (Diagnostic error : errors) {
                    errorString += "Error in column " + error.getColumnNumber() + " of"
                            + " line " + error.getLineNumber() + " with message " + error.getMessage(null) + "\n";
                }
                throw new ComplierException(errorString, ComplierException.ERROR_UNKNOW);
            }
            ClassLoader loader = new ByteArrayClassLoader();
            // loadClass asks the parent loader first, so a class of the same name already visible
            // there is returned instead of the new bytes; otherwise findClass reads the registry.
            Class classBuilt = loader.loadClass(className);
            if (classBuilt != null) {
                return classBuilt;
            } else {
                // Reached when the registry has no entry for the name, since findClass then
                // returns null; the catch below wraps this as ComplierException.
                throw new ClassNotFoundException("Can't find any class built in memory"
                        + " with name " + className);
            }
        } catch (ComplierException ex) {
            // Rethrown unchanged so compile errors keep their message instead of being wrapped
            // again by the next catch.
            throw ex;
        } catch (Exception ex) {
            throw new ComplierException(ex, ComplierException.ERROR_UNKNOW);
        } finally {
            lockObj.unlock();
        }
    }

    public boolean isIsDebug() {
        return isDebug;
    }

    /**
     * The flag belongs to the shared instance, so it changes the options of every later compile
     * for all callers.
     */
    public void setIsDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }
}
