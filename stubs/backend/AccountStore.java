/*
 * Part of the stand-in for the app's backend (see BackendServer): the accounts, sessions, one-time
 * codes and password-reset tokens behind the /api/android/auth/... endpoints, kept in memory.
 * Passwords are stored as salted PBKDF2 hashes; bearer tokens are stored as SHA-256 hashes.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

final class AccountStore {

    static final long OTP_LIFETIME_MILLIS = 10 * 60 * 1000L;
    static final long RESET_TOKEN_LIFETIME_MILLIS = 15 * 60 * 1000L;
    static final int OTP_ATTEMPTS = 5;
    static final int MIN_PASSWORD_LENGTH = 6;

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class Account {
        final int id;
        final String email;
        String name;
        byte[] salt;
        byte[] passwordHash;
        String purchaseToken;

        Account(int id, String email, String name) {
            this.id = id;
            this.email = email;
            this.name = name;
        }
    }

    static final class Session {
        final int id;
        final int accountId;
        final String name;
        final long createdAt;
        long lastUsedAt;

        Session(int id, int accountId, String name, long createdAt) {
            this.id = id;
            this.accountId = accountId;
            this.name = name;
            this.createdAt = createdAt;
            this.lastUsedAt = createdAt;
        }
    }

    /** The outcome of a call: code 200 with a value, or another code with a message. */
    static final class Result<T> {
        final int code;
        final String message;
        final T value;

        private Result(int code, String message, T value) {
            this.code = code;
            this.message = message;
            this.value = value;
        }

        static <T> Result<T> ok(String message, T value) {
            return new Result<>(200, message, value);
        }

        static <T> Result<T> fail(int code, String message) {
            return new Result<>(code, message, null);
        }
    }

    /** A signed-in session with its bearer token (the token is only known at this moment). */
    static final class SignIn {
        final Account account;
        final Session session;
        final String token;

        SignIn(Account account, Session session, String token) {
            this.account = account;
            this.session = session;
            this.token = token;
        }
    }

    private static final class Otp {
        final String code;
        final long expiresAt;
        int attemptsLeft = OTP_ATTEMPTS;

        Otp(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private static final class ResetToken {
        final int accountId;
        final long expiresAt;

        ResetToken(int accountId, long expiresAt) {
            this.accountId = accountId;
            this.expiresAt = expiresAt;
        }
    }

    private final Map<String, Account> accountsByEmail = new LinkedHashMap<>();
    private final Map<Integer, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Integer> sessionIdByTokenHash = new HashMap<>();
    private final Map<String, Otp> otpByEmail = new HashMap<>();
    private final Map<String, String> lastOtpByEmail = new HashMap<>();
    private final Map<String, ResetToken> resetTokens = new HashMap<>();
    private int nextAccountId = 1;
    private int nextSessionId = 1;

    synchronized Result<SignIn> register(String name, String email, String password, String confirmation,
                                         String deviceName, String purchaseToken) {
        String key = normalise(email);
        if (key == null) {
            return Result.fail(422, "Invalid email");
        }
        Result<Void> passwordCheck = checkPassword(password, confirmation);
        if (passwordCheck.code != 200) {
            return Result.fail(passwordCheck.code, passwordCheck.message);
        }
        if (accountsByEmail.containsKey(key)) {
            return Result.fail(409, "The email has already been taken");
        }
        String displayName = name == null || name.isBlank() ? key.substring(0, key.indexOf('@')) : name.trim();
        Account account = new Account(nextAccountId++, key, displayName);
        setPassword(account, password);
        account.purchaseToken = purchaseToken == null || purchaseToken.isBlank() ? null : purchaseToken;
        accountsByEmail.put(key, account);
        return Result.ok("Account created", openSession(account, deviceName));
    }

    synchronized Result<SignIn> login(String email, String password, String deviceName) {
        String key = normalise(email);
        if (key == null) {
            return Result.fail(422, "Invalid email");
        }
        Account account = accountsByEmail.get(key);
        if (account == null) {
            return Result.fail(404, "No account found");
        }
        if (password == null || !MessageDigest.isEqual(hash(password, account.salt), account.passwordHash)) {
            return Result.fail(401, "Invalid password");
        }
        return Result.ok("Login successful", openSession(account, deviceName));
    }

    /** The session that the "Authorization: Bearer ..." header value stands for, or null. */
    synchronized Session authenticate(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        Integer id = sessionIdByTokenHash.get(sha256(authorization.substring("Bearer ".length()).trim()));
        Session session = id == null ? null : sessions.get(id);
        if (session != null) {
            session.lastUsedAt = System.currentTimeMillis();
        }
        return session;
    }

    synchronized Account account(int accountId) {
        for (Account account : accountsByEmail.values()) {
            if (account.id == accountId) {
                return account;
            }
        }
        return null;
    }

    synchronized List<Session> sessionsOf(int accountId) {
        List<Session> out = new ArrayList<>();
        for (Session session : sessions.values()) {
            if (session.accountId == accountId) {
                out.add(session);
            }
        }
        return out;
    }

    synchronized Result<Void> revoke(int accountId, int sessionId) {
        Session session = sessions.get(sessionId);
        if (session == null || session.accountId != accountId) {
            return Result.fail(404, "Session not found");
        }
        closeSession(sessionId);
        return Result.ok("Device removed", null);
    }

    synchronized void logout(Session session) {
        closeSession(session.id);
    }

    synchronized Result<Void> deleteAccount(int accountId) {
        Account account = account(accountId);
        if (account == null) {
            return Result.fail(404, "No account found");
        }
        for (Session session : sessionsOf(accountId)) {
            closeSession(session.id);
        }
        accountsByEmail.remove(account.email);
        otpByEmail.remove(account.email);
        resetTokens.values().removeIf(token -> token.accountId == accountId);
        return Result.ok("Account deleted", null);
    }

    /** Makes a new six-digit code for the account; the code is what the caller sends out. */
    synchronized Result<String> startPasswordReset(String email) {
        String key = normalise(email);
        if (key == null) {
            return Result.fail(422, "Invalid email");
        }
        if (!accountsByEmail.containsKey(key)) {
            return Result.fail(404, "No account found");
        }
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
        otpByEmail.put(key, new Otp(code, System.currentTimeMillis() + OTP_LIFETIME_MILLIS));
        lastOtpByEmail.put(key, code);
        return Result.ok("OTP sent", code);
    }

    /** Checks the code; a right code is used up and gives a single-use reset token. */
    synchronized Result<String> verifyOtp(String email, String code) {
        String key = normalise(email);
        Otp otp = key == null ? null : otpByEmail.get(key);
        if (otp == null) {
            return Result.fail(422, "Invalid OTP");
        }
        if (System.currentTimeMillis() > otp.expiresAt) {
            otpByEmail.remove(key);
            return Result.fail(410, "OTP expired");
        }
        if (code == null || !otp.code.equals(code.trim())) {
            otp.attemptsLeft--;
            if (otp.attemptsLeft <= 0) {
                otpByEmail.remove(key);
            }
            return Result.fail(422, "Invalid OTP");
        }
        otpByEmail.remove(key);
        String resetToken = randomToken();
        resetTokens.put(sha256(resetToken),
                new ResetToken(accountsByEmail.get(key).id, System.currentTimeMillis() + RESET_TOKEN_LIFETIME_MILLIS));
        return Result.ok("OTP verified", resetToken);
    }

    /** Sets a new password with a reset token; every session of the account is closed. */
    synchronized Result<Void> resetPassword(String resetToken, String password, String confirmation) {
        ResetToken token = resetToken == null ? null : resetTokens.get(sha256(resetToken));
        if (token == null || System.currentTimeMillis() > token.expiresAt) {
            if (token != null) {
                resetTokens.remove(sha256(resetToken));
            }
            return Result.fail(422, "Invalid or expired reset token");
        }
        Result<Void> passwordCheck = checkPassword(password, confirmation);
        if (passwordCheck.code != 200) {
            return passwordCheck;
        }
        resetTokens.remove(sha256(resetToken));
        Account account = account(token.accountId);
        if (account == null) {
            return Result.fail(404, "No account found");
        }
        setPassword(account, password);
        for (Session session : sessionsOf(account.id)) {
            closeSession(session.id);
        }
        return Result.ok("Password reset", null);
    }

    /** The last code made for the email (for tests), or null. */
    synchronized String lastOtp(String email) {
        String key = normalise(email);
        return key == null ? null : lastOtpByEmail.get(key);
    }

    synchronized int accountCount() {
        return accountsByEmail.size();
    }

    private SignIn openSession(Account account, String deviceName) {
        long now = System.currentTimeMillis();
        String name = deviceName == null || deviceName.isBlank() ? "Unknown device" : deviceName.trim();
        Session session = new Session(nextSessionId++, account.id, name, now);
        String token = randomToken();
        sessions.put(session.id, session);
        sessionIdByTokenHash.put(sha256(token), session.id);
        return new SignIn(account, session, token);
    }

    private void closeSession(int sessionId) {
        sessions.remove(sessionId);
        Iterator<Map.Entry<String, Integer>> it = sessionIdByTokenHash.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == sessionId) {
                it.remove();
            }
        }
    }

    private static Result<Void> checkPassword(String password, String confirmation) {
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
            return Result.fail(422, "Invalid password");
        }
        if (confirmation != null && !confirmation.equals(password)) {
            return Result.fail(422, "The password confirmation does not match");
        }
        return Result.ok("", null);
    }

    private static void setPassword(Account account, String password) {
        account.salt = new byte[16];
        RANDOM.nextBytes(account.salt);
        account.passwordHash = hash(password, account.salt);
    }

    private static String normalise(String email) {
        if (email == null) {
            return null;
        }
        String key = email.trim().toLowerCase(Locale.ROOT);
        return EMAIL.matcher(key).matches() ? key : null;
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10_000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte b : digest) {
                out.append(String.format(Locale.ROOT, "%02x", b));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomToken() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
