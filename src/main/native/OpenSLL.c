/*
 * libOpenSLL: the native half of nativeutils.EncryptUtil.
 * getPostData(Context, String) encrypts the UTF-8 bytes of the string with the RSA public key that
 * SplashActivity copies to <files dir>/pubpem.data (PEM, SubjectPublicKeyInfo), using OAEP padding,
 * in blocks of at most (key size - 42) bytes, and returns the concatenated ciphertext; null when the
 * key cannot be read or the encryption fails.
 */
#include <jni.h>
#include <string.h>
#include <stdio.h>
#include <openssl/evp.h>
#include <openssl/pem.h>
#include <openssl/rsa.h>

static EVP_PKEY *read_public_key(JNIEnv *env, jobject context) {
    jclass contextClass = (*env)->GetObjectClass(env, context);
    jmethodID getFilesDir = (*env)->GetMethodID(env, contextClass, "getFilesDir", "()Ljava/io/File;");
    jobject filesDir = (*env)->CallObjectMethod(env, context, getFilesDir);
    if (filesDir == NULL || (*env)->ExceptionCheck(env)) return NULL;
    jclass fileClass = (*env)->GetObjectClass(env, filesDir);
    jmethodID getPath = (*env)->GetMethodID(env, fileClass, "getAbsolutePath", "()Ljava/lang/String;");
    jstring dir = (jstring) (*env)->CallObjectMethod(env, filesDir, getPath);
    if (dir == NULL || (*env)->ExceptionCheck(env)) return NULL;
    const char *dirChars = (*env)->GetStringUTFChars(env, dir, NULL);
    char path[4096];
    snprintf(path, sizeof(path), "%s/pubpem.data", dirChars);
    (*env)->ReleaseStringUTFChars(env, dir, dirChars);
    FILE *file = fopen(path, "r");
    if (file == NULL) return NULL;
    EVP_PKEY *key = PEM_read_PUBKEY(file, NULL, NULL, NULL);
    fclose(file);
    return key;
}

JNIEXPORT jbyteArray JNICALL
Java_meltadex_blurimage_background_bokeh_nativeutils_EncryptUtil_getPostData(JNIEnv *env, jobject thiz,
        jobject context, jstring postJsonStr) {
    if (context == NULL || postJsonStr == NULL) return NULL;
    EVP_PKEY *key = read_public_key(env, context);
    if (key == NULL) return NULL;
    const char *text = (*env)->GetStringUTFChars(env, postJsonStr, NULL);
    size_t length = strlen(text);
    size_t keySize = (size_t) EVP_PKEY_get_size(key);
    size_t block = keySize - 42;
    size_t blocks = length == 0 ? 1 : (length + block - 1) / block;
    unsigned char *out = OPENSSL_malloc(blocks * keySize);
    size_t total = 0;
    int ok = out != NULL;
    EVP_PKEY_CTX *ctx = EVP_PKEY_CTX_new(key, NULL);
    ok = ok && ctx != NULL && EVP_PKEY_encrypt_init(ctx) > 0
            && EVP_PKEY_CTX_set_rsa_padding(ctx, RSA_PKCS1_OAEP_PADDING) > 0;
    for (size_t offset = 0; ok && (offset < length || total == 0); offset += block) {
        size_t part = length - offset < block ? length - offset : block;
        size_t outLength = keySize;
        ok = EVP_PKEY_encrypt(ctx, out + total, &outLength, (const unsigned char *) text + offset, part) > 0;
        total += outLength;
    }
    (*env)->ReleaseStringUTFChars(env, postJsonStr, text);
    EVP_PKEY_CTX_free(ctx);
    EVP_PKEY_free(key);
    jbyteArray result = NULL;
    if (ok) {
        result = (*env)->NewByteArray(env, (jsize) total);
        (*env)->SetByteArrayRegion(env, result, 0, (jsize) total, (const jbyte *) out);
    }
    OPENSSL_free(out);
    return result;
}
