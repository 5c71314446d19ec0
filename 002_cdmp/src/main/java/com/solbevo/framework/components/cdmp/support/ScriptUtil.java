/*
 * Runs Jython scripts through one static javax.script engine looked up by the name "jython" when
 * the class loads. Each method evaluates the whole script text in that shared engine, and all but
 * verificationScript then call a named function from it through Invocable. Evaluation and
 * invocation share one synchronized block on the engine, so another thread's script cannot
 * redefine the function between the two steps. Because every script runs in the same engine, names
 * one script defines stay visible to later calls until another script rebinds them.
 */
package com.solbevo.framework.components.cdmp.support;

import java.io.CharArrayReader;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class ScriptUtil {
	/**
	 * ScriptEngineManager returns null when no engine is registered under that name, and every
	 * method below locks on this field, so a Jython engine must be available at runtime.
	 */
	private static ScriptEngine jyEngine ;
	static {
		if (null == jyEngine) {
			ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
			jyEngine = scriptEngineManager.getEngineByName("jython");
		}

	}

	/**
	 * 验证脚本的正确 性，如果不正确，返回错误信息
	 * 
	 * @param scriptStr
	 * @return
	 */
	public static String verificationScript(String scriptStr) {
		try {
			// Evaluating runs the script's top-level statements, so checking a script also
			// executes it; success returns null, a ScriptException returns its message, and other
			// exceptions propagate.
			char[] scriptChar = new char[scriptStr.length()];
			scriptStr.getChars(0, scriptStr.length(), scriptChar, 0);
			synchronized (jyEngine) {
				jyEngine.eval(new CharArrayReader(scriptChar));
			}

			return null;
		} catch (ScriptException e) {
			return e.getMessage();
		}
	}

	/**
	 * 执进行带参数的脚本运算 脚本要求实现方法 invokeScript(参数个数=args的数组长度) 接收多个参数
	 * 
	 * @param scriptStr
	 * @param args
	 * @return
	 * @throws ScriptException
	 * @throws NoSuchMethodException
	 */
	public static Object execScript(String scriptStr, Object[] args) throws ScriptException, NoSuchMethodException {
		char[] scriptChar = new char[scriptStr.length()];
		scriptStr.getChars(0, scriptStr.length(), scriptChar, 0);
		synchronized (jyEngine) {
			jyEngine.eval(new CharArrayReader(scriptChar));

			Invocable in = (javax.script.Invocable) jyEngine;
			// The script must define invokeScript with one parameter per element of args;
			// NoSuchMethodException is thrown when it is missing.
			return in.invokeFunction("invokeScript", args);
		}
	}

	/**
	 * 执行带参数的脚本运算 脚本要求实现方法 method(参数个数=args的数组长度)
	 * 
	 * @param scriptStr
	 * @param method
	 * @param args
	 * @return
	 * @throws ScriptException
	 * @throws NoSuchMethodException
	 */

	public static Object execScriptMethod(String scriptStr, String method, Object[] args) throws ScriptException, NoSuchMethodException {
		char[] scriptChar = new char[scriptStr.length()];
		scriptStr.getChars(0, scriptStr.length(), scriptChar, 0);
		synchronized (jyEngine) {
			jyEngine.eval(new CharArrayReader(scriptChar));

			Invocable in = (javax.script.Invocable) jyEngine;
			// The elements of args are spread as separate arguments to the named function.
			return in.invokeFunction(method, args);
		}
	}

	/**
	 * 执行带一个参数的脚本运算 脚本要求实现方法 method(args)
	 * 
	 * @param scriptStr
	 * @param method
	 * @param args
	 * @return
	 * @throws ScriptException
	 * @throws NoSuchMethodException
	 */

	public static Object execScriptMethod(String scriptStr, String method, Object args) throws ScriptException, NoSuchMethodException {
		char[] scriptChar = new char[scriptStr.length()];
		scriptStr.getChars(0, scriptStr.length(), scriptChar, 0);
		synchronized (jyEngine) {
			jyEngine.eval(new CharArrayReader(scriptChar));

			Invocable in = (javax.script.Invocable) jyEngine;
			// The single Object is passed as the function's only argument.
			return in.invokeFunction(method, args);
		}
	}

	/**
	 * 执行不带参数的脚本运算 脚本要求实现方法 method()
	 * 
	 * @param scriptStr
	 * @param method
	 * @return
	 * @throws ScriptException
	 * @throws NoSuchMethodException
	 */

	public static Object execScriptMethod(String scriptStr, String method) throws ScriptException, NoSuchMethodException {
		char[] scriptChar = new char[scriptStr.length()];
		scriptStr.getChars(0, scriptStr.length(), scriptChar, 0);
		synchronized (jyEngine) {
			jyEngine.eval(new CharArrayReader(scriptChar));

			Invocable in = (javax.script.Invocable) jyEngine;
			// The function is called with no arguments.
			Object object = in.invokeFunction(method);
			return object;
		}
	}

	/**
	 * Checks a sample script whose lines end with a mix of \n and \r, then prints the part of the
	 * message from "SyntaxError" through the first "))" marker, so the message has to contain both
	 * markers.
	 */
	public static void main(String[] arg) throws ScriptException, NoSuchMethodException {
		String[] args = new String[1];
		args[0]="5";
		String scriptStr = "def invokeScript(t ): \n   print 'test1'\r  print 'test2'\r  print 'test3'\r   if t<5: \r    k=1 \r  elif t>5: \r    k=2 \r  else: \r    k=3 \r  print k \r  return k \r";
		
		String str = verificationScript(scriptStr);
		
		System.out.println(str.substring(str.indexOf("SyntaxError"),str.indexOf("\"))")+3));

	}
	
}
