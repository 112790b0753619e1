package renlanor.upload.core.store.object.authentication.enums;

/**
 * Endpoint kinds; IBMAuthenticationS3 reads an endpoint holding PUBLIC_LEGACY_S3 as an IAM endpoint.
 */
public enum EndpointUrl {
    PUBLIC_LEGACY_S3
}
