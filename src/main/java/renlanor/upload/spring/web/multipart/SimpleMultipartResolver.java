/*
 * Parses multipart requests with the commons-based Spring resolver, then runs an optional per-file
 * validator and an optional parameter validator over the result. Each failure becomes a
 * MultipartException added to an error collection. By default, the first failure also deletes the
 * parsed files and is thrown. Otherwise parsing continues, and every error travels with the
 * returned SimpleMultipartHttpServletRequest. In lazy mode, the same parsing and checks run only
 * when the request's multipart data is first initialized.
 */
package renlanor.upload.spring.web.multipart;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.springframework.util.Assert;
import org.springframework.util.MultiValueMap;
import org.springframework.web.multipart.MultipartException;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

import renlanor.upload.spring.web.multipart.validator.MultipartFileErrorCollection;
import renlanor.upload.spring.web.multipart.validator.MultipartFileValidator;
import renlanor.upload.spring.web.multipart.validator.MultipartParametersValidator;
import renlanor.upload.spring.web.multipart.validator.SimpleMultipartFileErrorCollection;

public class SimpleMultipartResolver extends CommonsMultipartResolver {
    private MultipartFileValidator validator;
    private MultipartParametersValidator parameterValidator;
    private boolean resolveLazily = false;
    /**
     * When true, a validation failure stops processing at once. When false, all failures are
     * collected and the request still resolves.
     */
    private boolean throwMultipartValidatorException = true;

    public void setValidator(MultipartFileValidator validator) {
        this.validator = validator;
    }

    public void setParameterValidator(MultipartParametersValidator parameterValidator) {
        this.parameterValidator = parameterValidator;
    }
    public void setResolveLazily(boolean resolveLazily) {
        this.resolveLazily = resolveLazily;
    }

    public void setThrowMultipartValidatorException(boolean throwMultipartValidatorException) {
        this.throwMultipartValidatorException = throwMultipartValidatorException;
    }

    public SimpleMultipartResolver() {
    }

    public SimpleMultipartResolver(ServletContext servletContext) {
        super(servletContext);
    }

    @Override
    public MultipartHttpServletRequest resolveMultipart(final HttpServletRequest request) throws MultipartException {
        Assert.notNull(request, "Request must not be null");
        if (this.resolveLazily) {
            // Parsing and validation are deferred to initializeMultipart, so a validation
            // exception surfaces on the first access to files or parameters rather than here.
            return new SimpleMultipartHttpServletRequest(request) {
                @Override
                protected void initializeMultipart() {
                    SimpleMultipartParsingResult parsingResult = parseMultipartParsingResult(parseRequest(request));
                    setMultipartFiles(parsingResult.getMultipartFiles());
                    setMultipartParameters(parsingResult.getMultipartParameters());
                    setMultipartParameterContentTypes(parsingResult.getMultipartParameterContentTypes());
                    // Without this call, the lazily built request would keep the null error
                    // collection left by the one-argument constructor.
                    setMultipartErrorCollection(parsingResult.getMultipartFileErrors());
                }
            };
        }
        else {
            SimpleMultipartParsingResult parsingResult = parseMultipartParsingResult(parseRequest(request));
            return new SimpleMultipartHttpServletRequest(request, parsingResult.getMultipartFiles(), parsingResult.getMultipartParameters(), parsingResult.getMultipartParameterContentTypes(), parsingResult.getMultipartFileErrors());
        }
    }

    /**
     * Files are checked before parameters, so when throwing is on, an invalid file means the
     * parameter validator never runs. The returned collection is never null; it is empty when no
     * validator is set or nothing failed.
     */
    protected SimpleMultipartParsingResult parseMultipartParsingResult(MultipartParsingResult parsingResult ) {
        MultipartFileErrorCollection multipartFileErrors = new SimpleMultipartFileErrorCollection();
        if (validator != null) {
            MultiValueMap<String, MultipartFile> multipartFiles = parsingResult.getMultipartFiles();
            Iterator<String> fieldNames = multipartFiles.keySet().iterator();
            while (fieldNames.hasNext()) {
                String key = fieldNames.next();
                // Each file of each field is checked. For example, with throwing off and two of
                // three files invalid, both messages land in the collection and all three files
                // stay in the result.
                for (MultipartFile file : multipartFiles.get(key)) {
                    if (!validator.validate(file)) {
                        // Invalid file
                        MultipartException exception = new MultipartException(validator.getInvalidMessage(file));
                        multipartFileErrors.add(exception);
                        if (this.throwMultipartValidatorException) {
                            // Cleans up the temporary storage of all parsed files, valid ones
                            // included, before throwing, because no request is returned to carry
                            // them onward.
                            cleanupFileItems(multipartFiles);
                            throw exception;
                        }
                    }
                }

            }
        }
        if (parameterValidator != null) {
            // Wraps the raw parameter map so the validator sees only the MultipartParameters
            // lookup.
            MultipartParameters multipartParameters = new SimpleMultipartParameters(parsingResult.getMultipartParameters());
            if (!parameterValidator.validate(multipartParameters)) {
                MultipartException exception = new MultipartException(parameterValidator.getInvalidMessage(multipartParameters));
                multipartFileErrors.add(exception);
                if (this.throwMultipartValidatorException) {
                    cleanupFileItems(parsingResult.getMultipartFiles());
                    throw exception;
                }
            }
        }
        return new SimpleMultipartParsingResult(parsingResult, multipartFileErrors);
    }

    /**
     * Pairs the superclass's parsing result with the error collection. Its map getters delegate to
     * the wrapped result, so they need the two-argument constructor to have set it.
     */
    protected static class SimpleMultipartParsingResult {
        private MultipartParsingResult parsingResult;
        private MultipartFileErrorCollection multipartFileErrors;

        public SimpleMultipartParsingResult() {}

        public SimpleMultipartParsingResult(MultipartParsingResult parsingResult, MultipartFileErrorCollection multipartFileErrors) {
            this.parsingResult = parsingResult;
            this.multipartFileErrors = multipartFileErrors;
        }

        public MultiValueMap<String, MultipartFile> getMultipartFiles() {
            return this.parsingResult.getMultipartFiles();
        }

        /**
         * Return a Map of multipart parameters.
         * @return the multipart parameter Map
         */
        public Map<String, String[]> getMultipartParameters() {
            return this.parsingResult.getMultipartParameters();
        }

        /**
         * Return a Map of multipart parameter content types.
         * @return the Map of parameter content types
         */
        public Map<String, String> getMultipartParameterContentTypes() {
            return this.parsingResult.getMultipartParameterContentTypes();
        }

        public MultipartParsingResult getParsingResult() {
            return parsingResult;
        }
        public MultipartFileErrorCollection getMultipartFileErrors() {
            return multipartFileErrors;
        }
    }
}
