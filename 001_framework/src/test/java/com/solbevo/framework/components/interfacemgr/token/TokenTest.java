/*
 * Tests TokenServiceImpl over a stub DAO with two users: inner of type 1 and outer of type 0,
 * which has two interface entries. The first test generates and checks tokens, expecting inner to
 * pass for any interface and outer only for allowed, with a distinct FrameworkException code for
 * each refusal: an unlisted interface, the locked entry, a wrong password, an expired token and an
 * altered digest. The second round-trips text through five ciphers and checks both MD5 encoders.
 */
package com.solbevo.framework.components.interfacemgr.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.solbevo.framework.components.interfacemgr.token.cipher.AES;
import com.solbevo.framework.components.interfacemgr.token.cipher.AESKey;
import com.solbevo.framework.components.interfacemgr.token.cipher.AbstractCrypt;
import com.solbevo.framework.components.interfacemgr.token.cipher.Blowfish;
import com.solbevo.framework.components.interfacemgr.token.cipher.BlowfishKey;
import com.solbevo.framework.components.interfacemgr.token.cipher.DES;
import com.solbevo.framework.components.interfacemgr.token.cipher.DESKey;
import com.solbevo.framework.components.interfacemgr.token.cipher.IKey;
import com.solbevo.framework.components.interfacemgr.token.cipher.RC4;
import com.solbevo.framework.components.interfacemgr.token.cipher.RC4Key;
import com.solbevo.framework.components.interfacemgr.token.cipher.StringCipherAssistant;
import com.solbevo.framework.components.interfacemgr.token.cipher.TripleDES;
import com.solbevo.framework.components.interfacemgr.token.cipher.TripleDESKey;
import com.solbevo.framework.components.interfacemgr.token.dao.ITokenUserDao;
import com.solbevo.framework.components.interfacemgr.token.entity.JhopTokenInterface;
import com.solbevo.framework.components.interfacemgr.token.entity.JhopTokenUser;
import com.solbevo.framework.components.interfacemgr.token.md5.Base64MD5;
import com.solbevo.framework.components.interfacemgr.token.md5.HexMD5;
import com.solbevo.framework.components.interfacemgr.token.md5.IMD5;
import com.solbevo.framework.components.interfacemgr.token.service.TokenServiceImpl;
import com.solbevo.framework.core.exception.FrameworkException;

public class TokenTest {

	private static final TokenServiceImpl service = new TokenServiceImpl(new ITokenUserDao() {
		public List<JhopTokenUser> getTokenUsers() {
			JhopTokenUser outer = user("outer", "0");
			// The two entries differ in name and in the fourth argument; allowed must pass and
			// locked must fail with its own code.
			outer.getJhopTokenInterfaces().add(new JhopTokenInterface("u", "mod", "allowed", "1", null));
			outer.getJhopTokenInterfaces().add(new JhopTokenInterface("u", "mod", "locked", "0", null));
			return Arrays.asList(user("inner", "1"), outer);
		}
	});

	private static JhopTokenUser user(String name, String type) {
		JhopTokenUser user = new JhopTokenUser();
		user.setUsername(name);
		user.setPwd("pw");
		user.setUsertype(type);
		user.setLocked("1");
		return user;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static AbstractCrypt crypt(AbstractCrypt crypt, IKey key) {
		crypt.setKey(key);
		crypt.setCipherAssistant(new StringCipherAssistant());
		return crypt;
	}

	@SuppressWarnings("unchecked")
	private static Token token(int validHours) {
		Token token = new Token();
		token.setTokenService(service);
		token.setCrypt(crypt(new DES(), new DESKey()));
		token.setMd5(new Base64MD5());
		token.setValidTime(validHours);
		return token;
	}

	/**
	 * Returns the FrameworkException code; other exceptions propagate, and fail throws, so the
	 * final return is never reached.
	 */
	private static String code(Runnable call) {
		try {
			call.run();
		} catch (FrameworkException e) {
			return e.getCode();
		}
		fail("no exception");
		return null;
	}

	@Test
	public void tokenIsAcceptedThenRefusedWhenExpiredOrAltered() throws Exception {
		final Token token = token(24);
		// inner passes for any module and operation name.
		token.checkToken(token.genToken("inner", "pw"), "any", "any");
		final String outer = token.genToken("outer", "pw");
		token.checkToken(outer, "mod", "allowed");
		// Neither allowed nor locked, so outer is refused for an interface not in its list.
		assertEquals("000-03-3028", code(() -> token.checkToken(outer, "mod", "other")));
		assertEquals("000-03-3029", code(() -> token.checkToken(outer, "mod", "locked")));
		assertEquals("000-03-3030", code(() -> token.genToken("inner", "wrong")));

		// A validity of 0 hours; sleeping 5 ms lets the clock move past the issue time before the
		// check.
		final Token expiring = token(0);
		final String old = expiring.genToken("inner", "pw");
		Thread.sleep(5);
		assertEquals("000-03-3033", code(() -> expiring.checkToken(old, "any", "any")));

		@SuppressWarnings("unchecked")
		AbstractCrypt<String, String> des = crypt(new DES(), new DESKey());
		String info = "inner::pw::1::" + System.currentTimeMillis();
		// Layered like the outer token: DES text of info, the separator, then a Base64 MD5 taken
		// over info plus "0" instead of info, all encrypted again with a DESKey made as in
		// token(), so the digest no longer matches.
		final String forged = des.encrypt(des.encrypt(info) + "::" + new Base64MD5().encodeMD5(info + "0"));
		assertEquals("000-03-3032", code(() -> token.checkToken(forged, "any", "any")));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void everyCipherRoundTripsAndDigestsCheck() {
		// Non-ASCII user text and the :: separators must both survive every cipher.
		String text = "用户::password::1::1234567890";
		AbstractCrypt<String, String>[] crypts = new AbstractCrypt[] { crypt(new DES(), new DESKey()),
				crypt(new TripleDES(), new TripleDESKey()), crypt(new AES(), new AESKey()),
				crypt(new Blowfish(), new BlowfishKey()), crypt(new RC4(), new RC4Key()) };
		for (AbstractCrypt<String, String> crypt : crypts) {
			String secret = crypt.encrypt(text);
			// Cipher output must not contain the :: separator, since tokens join their parts with
			// it.
			assertTrue(!secret.contains("::") && !secret.equals(text));
			assertEquals(text, crypt.decrypt(secret));
		}
		for (IMD5 md5 : new IMD5[] { new Base64MD5(), new HexMD5() }) {
			String digest = (String) md5.encodeMD5(text);
			assertTrue(md5.checkMD5(text, digest));
			// A digest must not verify text that has been changed.
			assertTrue(!md5.checkMD5(text + "x", digest));
		}
	}
}
