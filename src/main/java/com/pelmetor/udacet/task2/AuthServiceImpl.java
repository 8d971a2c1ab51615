/*
 * Keeps the current AccessToken in memory, mirrors it in a TokenStore, and guards both with one
 * read-write lock. Every login, relogin, refresh and logout holds the write lock across the
 * network call and the store update, so these operations run one at a time and readers wait until
 * both copies agree. getToken uses only the read lock when a token is already in memory, and
 * otherwise loads it once from the store. Both setters must be called before the login, refresh
 * and logout methods are used.
 */
package com.pelmetor.udacet.task2;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.api.AccountApi;
import com.pelmetor.udacet.exception.AuthException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.model.Credentials;
import com.pelmetor.udacet.auth.AccessToken;
import com.pelmetor.udacet.auth.OpenIdToken;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.storage.TokenStore;
import com.pelmetor.udacet.task.AuthService;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AuthServiceImpl implements AuthService {
    private TokenStore store;
    private AccountApi remote;
    /**
     * In-memory token; null means not yet loaded or signed out, and getToken then falls back to
     * the store.
     */
    private AccessToken token;
    /**
     * A reentrant lock is required because refreshToken calls getToken while already holding the
     * write lock.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    public void setStore(TokenStore store) {
        this.store = store;
    }

    public void setRemote(AccountApi remote) {
        this.remote = remote;
    }

    /**
     * 登陆
     *
     * @throws NetworkException
     */
    @Override
    public AccessToken loginWithRequest(Credentials request) throws NetworkException, NetworkException2 {
        lock.writeLock().lock();
        try {
            // The token is cleared before the remote call, so a failed login leaves no previous
            // token in memory or in the store.
            token = null;
            store.clearBankerToken();
            AccessToken accessToken = remote.loginWithCredentials(request);
            store.setBankerToken(accessToken);
            token = accessToken;
            return token;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 登陆
     *
     * @throws NetworkException
     */
    @Override
    public AccessToken loginWithCredentials(OpenIdToken credentials) throws NetworkException, NetworkException2 {
        lock.writeLock().lock();
        try {
            // The current token, possibly null, is sent with the open-id login. The open-id
            // credentials are stored as well, and logout's clearTencentToken removes them.
            AccessToken nextToken = remote.loginWithOpenId(credentials, token);
            store.setBankerToken(nextToken);
            store.setTencentToken(credentials);
            token = nextToken;
            return token;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 登陆
     *
     * @param credentials 微博第三方的登陆参数
     * @throws NetworkException
     */
    @Override
    public AccessToken loginWithToken(Oauth2AccessToken credentials) throws NetworkException, NetworkException2 {
        lock.writeLock().lock();
        try {
            // Unlike loginWithRequest, the old token stays until the remote call succeeds, so a
            // failed login here or in loginWithCode keeps the prior session.
            AccessToken nextToken = remote.loginWithToken(credentials);
            store.setBankerToken(nextToken);
            token = nextToken;
            return token;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 登陆
     *
     * @throws NetworkException
     */
    @Override
    public AccessToken loginWithCode(String code) throws NetworkException, NetworkException2 {
        lock.writeLock().lock();
        try {
            AccessToken nextToken = remote.loginWithCode(code);
            store.setBankerToken(nextToken);
            token = nextToken;
            return token;
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public AccessToken reloginWithCode(String code) throws NetworkException, NetworkException2 {
        lock.writeLock().lock();
        try {
            // Same clear-first order as loginWithRequest.
            token = null;
            store.clearBankerToken();
            AccessToken nextToken = remote.loginWithDeviceId(code);
            store.setBankerToken(nextToken);
            token = nextToken;
            return token;
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public AccessToken getToken() throws AuthException {
        // Fast path: a token already in memory is returned under the shared read lock.
        lock.readLock().lock();
        try {
            if (token != null) {
                return token;
            }

            // A read lock cannot be upgraded to a write lock, so it is released first. Another
            // thread may set the token in the gap, which is why the token is checked for null
            // again below.
            lock.readLock().unlock();
            lock.writeLock().lock();

            try {
                if (token == null) {
                    token = store.getBankerToken();
                }

                if (token == null) {
                    throw new AuthException("local token does not exists");
                }
                return token;
            } finally {
                // Retaking the read lock balances the outer finally's unlock on both the return
                // path and the throw path.
                lock.writeLock().unlock();
                lock.readLock().lock();
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public void refreshToken() throws NetworkException, NetworkException2 {
        lock.writeLock().lock();
        try {
            // The write-lock holder may also take the read lock, so this call does not block. With
            // no token in memory or in the store it throws AuthException before any network call.
            AccessToken oldToken = getToken();
            AccessToken accessToken = remote.refreshToken(oldToken);
            store.setBankerToken(accessToken);
            token = accessToken;
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void logout() {
        lock.writeLock().lock();
        try {
            token = null;
            store.clearBankerToken();
            store.clearTencentToken();
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public boolean isLoggedIn(String code) {
        UserInfo userInfo = BaseApplication.getInstance().getCurrentUser();
        // A null current user gives false.
        return userInfo != null && userInfo.hasAnyBinding();
    }
}
